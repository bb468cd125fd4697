/*
 * Converts a typed number between decimal and binary, octal or hexadecimal, for the base named by
 * the "convert_type" intent extra and in the direction picked by two radio buttons. onCreate binds
 * the views and labels them for that base, then wires three listeners. The two radio buttons set
 * the shared toDecimal flag and the input type. The convert button reads the text, calls one of
 * six private converters chosen by base and flag, shows the result with subscripted bases and
 * clears the input; the converters read only their arguments.
 */
package com.calvaro.numbersystemconverter;

import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.math.BigInteger;

import androidx.appcompat.app.AppCompatActivity;

public class ConvertActivity extends AppCompatActivity {

    RadioGroup radioGroup;
    RadioButton radioButton_1,radioButton_2;
    EditText editText_value;
    RelativeLayout btn_convert;

    TextView textView_title , textView_result;
    /**
     * True means the input is read in the chosen base and shown in decimal; false means the
     * reverse. It is written by the radio listeners and read by the convert listener at click
     * time.
     */
    boolean toDecimal=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViews, or every findViewById lookup returns null.
        setContentView(R.layout.activity_convert);

        findViews();

        final String convert_type = getIntent().getStringExtra("convert_type");

        // radioButton_1 always carries the to-decimal direction and radioButton_2 the from-decimal
        // one; any other extra value stops the activity with an exception.
        switch (convert_type){
            case "binary":
                textView_title.setText("Binary to Decimal");
                radioButton_1.setText("Binary to Decimal");
                radioButton_2.setText("Decimal to Binary");
                editText_value.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case "octal":
                textView_title.setText("Octal to Decimal");
                radioButton_1.setText("Octal to Decimal");
                radioButton_2.setText("Decimal to Octal");
                editText_value.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case "hexadecimal":
                textView_title.setText("Hexadecimal to Decimal");
                // toDecimal still holds its initial true here, so hexadecimal starts with text
                // input for the letters A to F.
                if(toDecimal){
                    editText_value.setInputType(InputType.TYPE_CLASS_TEXT);
                }else{
                    editText_value.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                radioButton_1.setText("Hexadecimal to Decimal");
                radioButton_2.setText("Decimal to Hexadecimal");
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + convert_type);
        }

        radioButton_1.setOnClickListener(view -> {
            toDecimal=true;
            switch (convert_type){
                case "binary":
                    textView_title.setText("Binary to Decimal");
                    editText_value.setInputType(InputType.TYPE_CLASS_NUMBER);
                    break;
                case "octal":
                    textView_title.setText("Octal to Decimal");
                    editText_value.setInputType(InputType.TYPE_CLASS_NUMBER);
                    break;
                case "hexadecimal":
                    textView_title.setText("Hexadecimal to Decimal");
                    // Hexadecimal input needs letters A to F, so only this direction uses text
                    // input.
                    editText_value.setInputType(InputType.TYPE_CLASS_TEXT);
                    break;
            }

        });

        radioButton_2.setOnClickListener(view -> {
            toDecimal= false;
            switch (convert_type){
                case "binary":
                    textView_title.setText("Decimal to Binary");
                    editText_value.setInputType(InputType.TYPE_CLASS_NUMBER);
                    break;
                case "octal":
                    textView_title.setText("Decimal to Octal");
                    editText_value.setInputType(InputType.TYPE_CLASS_NUMBER);
                    break;
                case "hexadecimal":
                    textView_title.setText("Decimal to Hexadecimal");
                    // In the reverse direction the input is a decimal number, so numeric input is
                    // used even for hexadecimal.
                    editText_value.setInputType(InputType.TYPE_CLASS_NUMBER);
                    break;
            }
        });

        btn_convert.setOnClickListener(view -> {
            // Empty input only shows an error on the field; nothing is parsed, and the previous
            // result stays on screen.
            if(editText_value.getText().toString().length()==0){
                switch (convert_type){
                    case "binary":
                    case "octal":
                        editText_value.setError("Enter the digits");
                        break;
                    case "hexadecimal":
                        editText_value.setError("Enter the digits & characters");
                        break;
                    default:
                        throw new IllegalStateException("Unexpected value: " + convert_type);
                }
            }else{
                switch (convert_type){
                    case "binary":
                        if(toDecimal){
                            long binary = Long.parseLong(editText_value.getText().toString());
                            // The digit count comes from the parsed long, so typed leading zeros
                            // are dropped before the walk, e.g. "0101" becomes 101 with a count of
                            // 3.
                            long result = binaryToDecimal(binary, String.valueOf(binary).length());
                            // Html.fromHtml renders the bases as small subscripts, e.g. (101)₂ =
                            // (5)₁₀; the left side shows the text exactly as typed.
                            textView_result.setText(Html.fromHtml("("+editText_value.getText().toString()+")<sub><small>2</small></sub> = ("+result+")<sub><small>10</small></sub>"));
                        } else{
                            String result = decimalToBinary(
                                    Long.parseLong(editText_value.getText().toString()));
                            textView_result.setText(Html.fromHtml("("+editText_value.getText().toString()+")<sub><small>10</small></sub> = ("+result+")<sub><small>2</small></sub>"));
                        }
                        // Clearing comes after the result is built, because the result line reads
                        // the typed text again.
                        editText_value.setText(null);
                        break;
                    case "octal":
                        if(toDecimal){
                            long octal = Long.parseLong(editText_value.getText().toString());
                            long result = octalToDecimal(octal, String.valueOf(octal).length());
                            textView_result.setText(Html.fromHtml("("+editText_value.getText().toString()+")<sub><small>8</small></sub> = ("+result+")<sub><small>10</small></sub>"));
                        } else{
                            BigInteger result = new BigInteger(decimalToOctal(
                                    Long.parseLong(editText_value.getText().toString())));
                            textView_result.setText(Html.fromHtml("("+editText_value.getText().toString()+")<sub><small>10</small></sub> = ("+result+")<sub><small>8</small></sub>"));
                        }
                        editText_value.setText(null);
                        break;
                    case "hexadecimal":
                        if(toDecimal){
                            long result = hexadecimalToDecimal(editText_value.getText().toString().toUpperCase()
                                    ,editText_value.getText().toString().length());
                            textView_result.setText(Html.fromHtml("("+editText_value.getText().toString()+")<sub><small>16</small></sub> = ("+result+")<sub><small>10</small></sub>"));
                        } else{
                            String result = decimalToHexadecimal(Long.parseLong(editText_value.getText().toString()));
                            textView_result.setText(Html.fromHtml("("+editText_value.getText().toString()+")<sub><small>10</small></sub> = ("+result+")<sub><small>16</small></sub>"));
                        }
                        editText_value.setText(null);
                        break;
                    default:
                        throw new IllegalStateException("Unexpected value: " + convert_type);
                }
            }
        });
    }

    /**
     * Must run after setContentView and before any listener is attached in onCreate.
     */
    private void findViews(){
        radioGroup = findViewById(R.id.radioGroup);
        radioButton_1=findViewById(R.id.binary);
        radioButton_2=findViewById(R.id.decimal);
        editText_value=findViewById(R.id.editText_value);
        btn_convert = findViewById(R.id.relative_layout_btn);
        textView_title=findViewById(R.id.textView_title);
        textView_result=findViewById(R.id.textView_result);
    }

    /**
     * Starts dec at 1 and subtracts that 1 at the end, adding 2 to the power (count - position -
     * 1) for each '1' read from the left. E.g. "101": 1 + 4 + 1 = 6, minus 1 gives 5.
     */
    private long binaryToDecimal(long binary, long count) {
        long result = 1;
        int i = 0;
        long dec = 1;
        String s = String.valueOf(binary);

        while (i < count) {
            if (s.charAt(i) == '1')
                dec = dec + (long) Math.pow(2, count - (i + 1));
            i++;
        }

        result = dec - result;
        return result;
    }

    /**
     * Sums each digit times 8 to the power of its place counted from the right. E.g. "17": 1*8 +
     * 7*1 = 15. A character outside 0-7 adds 0 but still takes its place.
     */
    private long octalToDecimal(long octal, long count) {
        long result = 0;
        long dec = 0;
        int i = 0;
        String s = String.valueOf(octal);

        while (i < count) {
            if (s.charAt(i) >= '0' && s.charAt(i) <= '7')
                dec = Integer.parseInt(String.valueOf(s.charAt(i))) *
                        ((long) Math.pow(8, count - (i + 1)));
            else
                dec = 0;

            result = result + dec;
            i++;
        }

        return result;
    }

    /**
     * Walks from the last character to the first, with j as the place value that is multiplied by
     * 16 after each accepted digit. E.g. "1F": 15*1 + 1*16 = 31. Characters outside 0-9 and A-F
     * are skipped and do not advance j.
     */
    private long hexadecimalToDecimal(String s, long count) {

        long j =1;
        long result = 0;

        for (int i = (int) (count - 1); i >= 0; i--) {
            if(s.charAt(i)>='0'&&s.charAt(i)<='9'){
                // Subtracting 48, the code of '0', gives the digit's value.
                result += (s.charAt(i)-48)*j;
                j *= 16;
            }
            else if(s.charAt(i)>='A'&&s.charAt(i)<='F'){
                // 'A' has code 65, so subtracting 55 maps A to F onto 10 to 15.
                result += (s.charAt(i)-55)*j;
                j *= 16;
            }
        }

        return result;
    }

    /**
     * Prepends each remainder of division by 2 while the quotient exceeds 1; the final quotient, 0
     * or 1, is put in front of the digits. E.g. 6: remainders 0 then 1 leave quotient 1, giving
     * "110". Zero returns "0" right away.
     */
    private String decimalToBinary(long decimal) {
        String result = "";
        int decno = 0;
        long i = 1008;
        while (i >= decno) {
            if (decimal > 1) {
                long remainder = decimal % 2;
                decimal = decimal / 2;
                result = remainder+result;
            }
            if (decimal < 1) {
                // Only a quotient that reaches 0 ends the loop early; otherwise decno runs past
                // 1008 while the quotient stays at 1.
                i = decno;
            }
            decno++;
        }
        return decimal + result;
    }

    /**
     * Same scheme as decimalToBinary in base 8. A value below 8 keeps a 0 in front, e.g. 5 gives
     * "05", and the caller's BigInteger drops it. 9 gives "11".
     */
    private String decimalToOctal(long decimal) {
        String result = "";
        int decno = 0;
        long i = 1008;
        while (i >= decno) {
            if (decimal > 1) {
                long remainder = decimal % 8;
                decimal = decimal / 8;
                result = remainder+result;
            }
            if (decimal < 1) {
                i = decno;
            }
            decno++;
        }
        // The leftover quotient is 0 or 1, e.g. 16: remainders 0 then 2 leave 0, giving "020".
        return decimal + result;
    }

    /**
     * Remainders are stored least significant first and then read back in reverse. E.g. 255 gives
     * F, F, so "FF". Zero stores a single 0.
     */
    private String decimalToHexadecimal(long decimal) {
        // A non-negative long has at most 16 hexadecimal digits, so 100 slots are more than
        // enough.
        char hex[] = new char[100];
        int i = 0;
        // The do-while runs at least once, which is how an input of 0 still yields one digit.
        do {
            long temp = decimal % 16;
            if (temp < 10){
                hex[i] = (char) (temp + 48);
            }else{
                hex[i] = (char) (temp + 55);
            }
            i++;
            decimal = decimal / 16;
        } while (decimal != 0);

        // i was advanced past the last stored digit, so it steps back once before the reverse
        // read.
        i--;
        String result = "";

        while(i>=0) {
            result = result+hex[i];
            i--;
        }

        return result;
    }
}
