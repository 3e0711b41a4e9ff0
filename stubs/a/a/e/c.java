package a.a.e;

import opennlp.tools.util.Span;

/**
 * Stand-in for the tokenizer's obfuscated token span: a() is the start and b() the end of a token
 * in its text. It hands on to OpenNLP's Span.
 */
public class c {
    private final Span span;

    public c(Span span) {
        this.span = span;
    }

    public int a() {
        return span.getStart();
    }

    public int b() {
        return span.getEnd();
    }
}
