/*
 * Error consumer that only prints a stream failure's stack trace; the share chain uses its single
 * shared instance.
 */
package com.torritor.colorw.viewer;

import io.reactivex.functions.Consumer;

final class PrintStackTraceErrorHandler implements Consumer<Throwable>
{

    @Override
    public final void accept(Throwable e)
    {
        e.printStackTrace();
    }

    public static final PrintStackTraceErrorHandler INSTANCE = new PrintStackTraceErrorHandler();

    private PrintStackTraceErrorHandler()
    {
    }
}
