/*
 * StrSubstitutor variant that replaces a variable the resolver cannot resolve with an empty string
 * instead of leaving the reference in the text. Every constructor passes its arguments unchanged
 * to the matching StrSubstitutor constructor, so prefix, suffix, escape and value-delimiter
 * settings behave as in the base class.
 */
package com.lanvebex.installinfra.tools.factory;

import java.util.Map;

import org.apache.commons.text.StrBuilder;
import org.apache.commons.text.StrLookup;
import org.apache.commons.text.StrMatcher;
import org.apache.commons.text.StrSubstitutor;

public class Substitutor extends StrSubstitutor {

    public Substitutor() {
        super();
    }

    public <V> Substitutor(Map<String, V> valueMap) {
        super(valueMap);
    }

    public Substitutor(StrLookup<?> variableResolver) {
        super(variableResolver);
    }

    public <V> Substitutor(Map<String, V> valueMap, String prefix, String suffix) {
        super(valueMap, prefix, suffix);
    }

    public <V> Substitutor(Map<String, V> valueMap, String prefix, String suffix, char escape) {
        super(valueMap, prefix, suffix, escape);
    }

    public Substitutor(StrLookup<?> variableResolver, String prefix, String suffix, char escape) {
        super(variableResolver, prefix, suffix, escape);
    }

    public Substitutor(StrLookup<?> variableResolver, StrMatcher prefixMatcher, StrMatcher suffixMatcher,
        char escape) {
        super(variableResolver, prefixMatcher, suffixMatcher, escape);
    }

    public <V> Substitutor(Map<String, V> valueMap, String prefix, String suffix, char escape, String valueDelimiter) {
        super(valueMap, prefix, suffix, escape, valueDelimiter);
    }

    public Substitutor(StrLookup<?> variableResolver, String prefix, String suffix, char escape,
        String valueDelimiter) {
        super(variableResolver, prefix, suffix, escape, valueDelimiter);
    }

    public Substitutor(StrLookup<?> variableResolver, StrMatcher prefixMatcher, StrMatcher suffixMatcher, char escape,
        StrMatcher valueDelimiterMatcher) {
        super(variableResolver, prefixMatcher, suffixMatcher, escape, valueDelimiterMatcher);
    }

    @Override
    protected String resolveVariable(String variableName, StrBuilder buf, int startPos, int endPos) {
        // With values {a=1}, "${a}-${b}" becomes "1-" rather than "1-${b}". Because null is never
        // returned, the base class's fallback to a default written after the value delimiter, as
        // in "${b:-x}", no longer applies, and the empty string is used instead.
        String o = super.resolveVariable(variableName, buf, startPos, endPos);
        if (o == null) {
            o = "";
        }
        return o;
    }
}
