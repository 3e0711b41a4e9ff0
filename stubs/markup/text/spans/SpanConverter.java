package markup.text.spans;

import a.a.e.c;

import opennlp.tools.tokenize.SimpleTokenizer;
import opennlp.tools.util.Span;

/**
 * Stand-in for the tokenizer that splits a sentence into token spans; it hands on to OpenNLP's
 * SimpleTokenizer.
 */
public enum SpanConverter {
    INSTANCE;

    public c[] convert(String text) {
        Span[] spans = SimpleTokenizer.INSTANCE.tokenizePos(text);
        c[] tokens = new c[spans.length];
        for (int i = 0; i < spans.length; i++) {
            tokens[i] = new c(spans[i]);
        }
        return tokens;
    }
}
