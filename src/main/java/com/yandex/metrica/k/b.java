/*
 * Formats debug log lines under the fixed tag "AppMetricaDebug" with an empty prefix. Each line is
 * labelled with the thread id and the calling class and method.
 */
package com.yandex.metrica.k;

import java.util.Locale;

public class b extends a {

    public b(final boolean enabled) {
        super(enabled);
    }

    @Override
    public String b() {
        return "AppMetricaDebug";
    }

    @Override
    public String a() {
        return "";
    }

    @Override
    public String d(String msg, Object[] args) {
        // String.format runs only when arguments are given, so a message containing '%' and no
        // arguments is kept as written.
        String formattedMsg = (args == null || args.length == 0) ? msg :
                String.format(Locale.US, msg, args);
        // The caller is searched from a fixed depth on, skipping the logging classes themselves
        final StackTraceElement[] stacktrace = new Throwable().fillInStackTrace().getStackTrace();
        String tag = "<unknown>";
        for (int i = 5; i < stacktrace.length; ++i) {
            // Frames whose class is listed in k.a are skipped. The first frame from any other
            // class names the caller.
            if (!k.a.contains(stacktrace[i].getClassName())) {
                String name = stacktrace[i].getClassName();
                // Package and outer-class prefixes are stripped. For example, com.x.Foo$Bar with
                // method run becomes "Bar.run".
                name = name.substring(name.lastIndexOf('.') + 1);
                int innerClassPos = name.lastIndexOf('$');
                if (innerClassPos > -1) {
                    name = name.substring(innerClassPos + 1);
                }
                tag = name + "." + stacktrace[i].getMethodName();
                break;
            }
        }
        // For example, thread 12 produces "[12] Bar.run: hello".
        return String.format(Locale.US, "[%d] %s: %s", Thread.currentThread().getId(), tag, formattedMsg);
    }
}
