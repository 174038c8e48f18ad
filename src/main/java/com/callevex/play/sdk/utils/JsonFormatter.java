/*
 * Pretty-prints JSON text in one pass: formatJson raises or lowers a depth counter at brackets,
 * starts a new line after each comma and opening bracket and before each closing one, and pads
 * that line with indent(depth) copies of INDENT. Quoted text is copied unchanged, with isUnescaped
 * deciding which quote closes it.
 */
package com.callevex.play.sdk.utils;

public class JsonFormatter {

    public static final String INDENT = "  ";

    public static String formatJson(String json) {
        try {
            char[] jsonArray = json.toCharArray();
            StringBuilder builder = new StringBuilder();
            int depth = 0;
            for (int i = 0; i < jsonArray.length; i++) {
                char textChar = jsonArray[i];
                if (textChar == '"') {
                    builder.append(textChar);
                    // copy the quoted text verbatim up to the closing quote (or the end of input)
                    int j = i + 1;
                    for (; j < jsonArray.length; j++) {
                        // The backslash count stops at the opening quote at the latest, since that
                        // is not a backslash; e.g. in "a\"b" the inner quote has one backslash
                        // before it, so it stays part of the text.
                        if (jsonArray[j] == '"' && isUnescaped(jsonArray, j - 1)) {
                            builder.append(jsonArray[j]);
                            break;
                        } else {
                            builder.append(jsonArray[j]);
                        }
                    }
                    // The outer i++ then resumes just after the closing quote; an unterminated
                    // string leaves j at the length and ends the scan.
                    i = j;
                } else if (textChar == ',') {
                    builder.append(textChar);
                    builder.append('\n');
                    builder.append(indent(depth));
                } else if (textChar == '{' || textChar == '[') {
                    depth++;
                    builder.append(textChar);
                    builder.append('\n');
                    builder.append(indent(depth));
                } else if (textChar == '}' || textChar == ']') {
                    // Extra closing brackets drive depth below zero; indent then returns an empty
                    // string because its loop never runs.
                    depth--;
                    builder.append('\n');
                    builder.append(indent(depth));
                    builder.append(jsonArray[i]);
                } else {
                    builder.append(textChar);
                }
            }
            return builder.toString();
        } catch(Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, such as a null input failing at toCharArray, and
        // returns the input unchanged.
        return json;
    }

    /**
     * Returns true when an even number of backslashes ends at backIndex,
     * i.e. the character after them is not escaped.
     */
    public static boolean isUnescaped(char[] array, int backIndex) {
        int count = 0;
        boolean flag = false;
        for (int i = backIndex; i > -1; i--) {
            if (array[i] == '\\') {
                count++;
            } else {
                flag = true;
                break;
            }
        }
        if (!flag) {
            return count % 2 == 0;
        }
        return count % 2 == 0;
    }

    public static String indent(int number) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < number; i++) {
            result.append(INDENT);
        }
        return result.toString();
    }

}
