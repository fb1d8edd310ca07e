/*
 * Walks the input one code point at a time. Each Han character is transliterated on its own
 * through one shared ICU transliterator, and every other character is lower-cased. A full-pinyin
 * string and an initials string are built in parallel, and both go into the returned set.
 */
package edu.raldavio.hhstutalent.provider;

import android.icu.text.Transliterator;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * 汉字转拼音（系统 ICU 的 Han-Latin 转写），供按拼音搜索。
 * getPinyin 给出全拼（如 "高等数学" 为 "gaodengshuxue"）和各字首字母（"gdsx"），均为小写，非汉字原样保留。
 */
public class PinYin4j {

    /**
     * Created lazily once and then reused; getTransliterator is synchronized, so concurrent first
     * calls build only one instance.
     */
    private static Transliterator sTransliterator;

    private static synchronized Transliterator getTransliterator() {
        if (sTransliterator == null) {
            sTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
        return sTransliterator;
    }

    public Set<String> getPinyin(String src) {
        Set<String> result = new HashSet<String>();
        // Null or empty input gives an empty set, not a set holding the empty string.
        if (src == null || src.length() == 0) return result;
        StringBuilder full = new StringBuilder();
        StringBuilder initials = new StringBuilder();
        Transliterator transliterator = getTransliterator();
        // Advances by code point rather than by char, so a Han character outside the basic plane
        // (a surrogate pair) is transliterated as one character.
        for (int i = 0; i < src.length(); ) {
            int codePoint = src.codePointAt(i);
            String ch = new String(Character.toChars(codePoint));
            if (Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.HAN) {
                // Transliterating a single character lets the first letter of its syllable be
                // taken as the initial; trim keeps surrounding whitespace out of both keys.
                String pinyin = transliterator.transliterate(ch).trim();
                full.append(pinyin);
                // A character that transliterates to nothing adds no initial.
                if (pinyin.length() > 0) initials.append(pinyin.charAt(0));
            } else {
                String lower = ch.toLowerCase(Locale.ENGLISH);
                full.append(lower);
                initials.append(lower);
            }
            i += Character.charCount(codePoint);
        }
        // Equal keys collapse in the set, e.g. all-ASCII input "AB" gives just {"ab"}.
        result.add(full.toString());
        result.add(initials.toString());
        return result;
    }
}
