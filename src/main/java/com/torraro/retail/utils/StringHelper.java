/*
 * Static helpers that split and join delimited strings, format and parse numbers in the English
 * locale, hash strings and format timer text. Many of them catch errors and fall back to an empty
 * list, "", 0 or the input itself instead of throwing.
 */
package com.torraro.retail.utils;

import com.torraro.retail.models.ImageUrlModel;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.concurrent.TimeUnit;

public class StringHelper {
    public static String DECIMAL_SEPERATOR = ".";
    public static String GROUP_DECIMAL_SEPERATOR = ",";
    /**
     * The shared English-locale parser used by convertStringToDouble.
     */
    private static NumberFormat format;

    static {
        format = NumberFormat.getInstance(Locale.ENGLISH);
    }

    /**
     * Every character in patterns is treated as a delimiter, and empty tokens are skipped, so
     * "a,,b" with "," gives [a, b]. A null input is caught and returns an empty list.
     */
    public static List<String> convertStringToListByStringTokenizer(String input, String patterns) {
        try {
            if (!input.equalsIgnoreCase("")) {
                List<String> output = new ArrayList<String>();
                StringTokenizer tokenizer = new StringTokenizer(input, patterns);
                while (tokenizer.hasMoreElements()) {
                    output.add(tokenizer.nextElement().toString());
                }
                return output;
            } else
                return new ArrayList<String>();
        } catch (Exception ex) {
            return new ArrayList<String>();
        }
    }

    /**
     * Any non-numeric token makes the whole result empty, so "1,x" gives [] rather than [1].
     */
    public static List<Long> convertStringToListLongByStringTokenizer(String input, String patterns) {
        try {
            if (!input.equalsIgnoreCase("")) {
                List<Long> output = new ArrayList<Long>();
                StringTokenizer tokenizer = new StringTokenizer(input, patterns);
                while (tokenizer.hasMoreElements()) {
                    output.add(Long.valueOf(tokenizer.nextElement().toString()));
                }
                return output;
            } else
                return new ArrayList<Long>();
        } catch (Exception ex) {
            return new ArrayList<Long>();
        }
    }

    /**
     * The trailing separator is cut off, so ["a","b"] with "," gives "a,b". A null or empty list
     * gives "".
     */
    public static String convertListToString(List<String> input, String patterns) {
        StringBuilder sbuilder = new StringBuilder();
        if (input != null) {
            for (String str : input) {
                sbuilder.append(str);
                sbuilder.append(patterns);
            }
            if (sbuilder.length() > 0)
                return sbuilder.substring(0, sbuilder.length() - patterns.length());
        }
        return "";
    }

    /**
     * Joins the urlimage field of each model with the separator, without a trailing separator.
     */
    public static String convertImageUrlModelListToString(List<ImageUrlModel> input, String patterns) {
        if (input != null && input.size() > 0) {
            String strOut = "";
            for (int i = 0; i < input.size(); i++) {
                strOut += input.get(i).urlimage + patterns;
            }
            if (strOut.length() > 0)
                return strOut.substring(0, strOut.length() - patterns.length());
        }
        return "";
    }

    /**
     * Joins numbers the same way, so [1,2] with ";" gives "1;2".
     */
    public static String convertListLongToString(List<Long> input, String patterns) {
        if (input != null) {
            String strOut = "";
            for (Long str : input) {
                strOut += str + patterns;
            }
            if (strOut.length() > 0)
                return strOut.substring(0, strOut.length() - patterns.length());
        }
        return "";
    }

    /**
     * The comparison ignores case. A null first argument returns false even when both are null.
     */
    public static boolean equals(String str, String str2) {
        if (str != null)
            return str.equalsIgnoreCase(str2);
        return false;
    }

    /**
     * Prepends pad (lenght − length) times, so ("7", 3, "0") gives "007". Strings already that
     * long are returned unchanged.
     */
    public static String padLeft(String str, int lenght, String pad) {
        String padString = "";
        for (int i = 0; i < lenght - str.length(); i++) {
            padString += pad;
        }
        return padString + str;
    }

    /**
     * An exact, case-sensitive linear search.
     */
    public static boolean isExistInLstStringIds(List<String> lstStringIds, String id) {
        for (int i = 0; i < lstStringIds.size(); i++) {
            if (id.equals(lstStringIds.get(i)))
                return true;
        }
        return false;
    }

    /**
     * %064x left-pads with zeros, so the hex digest is always 64 lowercase characters. On any
     * exception the input is returned unhashed.
     */
    public static String stringSHA256Hash(String value) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(value.getBytes(Charset.forName("UTF-8")));
            final byte[] resultByte = messageDigest.digest();

            BigInteger number = new BigInteger(1, resultByte);

            return String.format("%064x", number);

        } catch (Exception e) {
        }
        return value;
    }

    /**
     * A ".0" or ".00" ending is dropped by keeping the text before the first dot, and then every
     * comma is removed. For example, "1,234.00" becomes "1234".
     */
    public static String removeAllComma(String value) {
        if (value == null)
            return null;
        String val = value;
        if (val.endsWith(".0") || val.endsWith(".00")) {
            val = value.split("\\.")[0];
        }
        return val.replaceAll(",", "");
    }

    /**
     * Rounds up to whole seconds and does not wrap minutes: 61001 ms becomes 62 s, shown as
     * "01:02", and 3600000 ms shows as "60:00".
     */
    public static String formatTimeForTimer(int milliSeconds) {
        long seconds = (long) Math.ceil(milliSeconds / 1000.0);
        return String.format("%02d:%02d", TimeUnit.SECONDS.toMinutes(seconds),
                TimeUnit.SECONDS.toSeconds(seconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(seconds)));
    }

    public static String convertPriceFromDouble(double price) {
        return convertPriceFromDouble(price, -1);
    }

    public static String convertPriceFromDouble(double price, int maxFractionDigits) {
        return convertPriceFromDouble(price, maxFractionDigits, false);
    }

    /**
     * maxFractionDigits + 1 fractional digits are allowed, and -1 keeps the format's default. For
     * example, (1234.5, 2) gives "1,234.5". isRemoveZeroDecimal only trims at the last dot when
     * the price is a whole number.
     */
    public static String convertPriceFromDouble(double price, int maxFractionDigits, boolean isRemoveZeroDecimal) {
        String result = "";
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.ENGLISH);
        try {
            if (maxFractionDigits != -1) {
                nf.setMaximumFractionDigits(maxFractionDigits + 1);
            }
            result = nf.format(price);

            if (isRemoveZeroDecimal) {
                if (price % 1 == 0 && result.lastIndexOf(".") != -1)
                    result = result.substring(0, result.lastIndexOf("."));
            }

        } catch (Exception ex) {
            return "";
        }
        return result;
    }

    public static String convertStringToStringWithComma(String price) {
        return convertStringToStringWithComma(price, -1);
    }

    public static String convertStringToStringWithComma(String price, int maxFractionDigits) {
        String result = "";
        // Inputs shorter than two characters, including null, come back unchanged. Otherwise
        // commas are stripped and the number is regrouped, so "12345.678" gives "12,345.678".
        // Non-numeric text gives "".
        if (price != null && price.length() >= 2) {
            price = price.replace(",", "");
            NumberFormat nf = NumberFormat.getNumberInstance(Locale.ENGLISH);
            try {
                if (maxFractionDigits != -1) {
                    nf.setMaximumFractionDigits(maxFractionDigits + 1);
                }
                result = nf.format(Double.valueOf(price));
            } catch (Exception ex) {
                ex.printStackTrace();
                return "";
            }
        } else {
            result = price;
        }

        return result;
    }

    /**
     * Same as above, but the fraction is capped at exactly maxFractionDigits, so ("1234.5678", 2)
     * gives "1,234.57".
     */
    public static String convertStringWithComma(String price, int maxFractionDigits) {
        String result = "";
        if (price != null && price.length() >= 2) {
            price = price.replace(",", "");
            NumberFormat nf = NumberFormat.getNumberInstance(Locale.ENGLISH);
            try {
                if (maxFractionDigits != -1) {
                    nf.setMaximumFractionDigits(maxFractionDigits);
                }
                result = nf.format(Double.valueOf(price));
            } catch (Exception ex) {
                ex.printStackTrace();
                return "";
            }
        } else {
            result = price;
        }

        return result;
    }

    /**
     * Accepts grouping commas, so "1,234.5" gives 1234.5. Unparseable or null input returns 0.
     */
    public static double convertStringToDouble(String str) {
        double result = 0;
        try {
            result = format.parse(str).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
