/*
 * Pulls brace-delimited piping tokens out of a question text using one precompiled pattern.
 */
package com.torraro.retail.fragment.question.custom;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text helpers for question names.
 */
public class TextJustifyUtils {
    /**
     * Group 1 is the text between a brace pair that has no braces inside. "{a{b}}" yields only
     * "b", and "{}" yields an empty token.
     */
    private static final Pattern PIPING = Pattern.compile("\\{([^{}]*)\\}");

    /**
     * Returns the piping tokens of a text, the parts between "{" and "}", in order. For example,
     * "Price of {Q/12} in {R/3}" gives ["Q/12", "R/3"].
     */
    public static String[] splitWithRegex(String text) {
        // Null in gives null out, and text without braces gives an empty array.
        if (text == null) return null;
        List<String> tokens = new ArrayList<>();
        Matcher matcher = PIPING.matcher(text);
        while (matcher.find()) {
            tokens.add(matcher.group(1));
        }
        return tokens.toArray(new String[0]);
    }
}
