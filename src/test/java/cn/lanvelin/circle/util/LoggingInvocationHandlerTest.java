/*
 * Puts a Target behind the Tracked interface using LoggingInvocationHandler's proxy, capturing
 * System.out while calls are made. Calls to a method marked EventInfoEntity(enabled = true) print
 * the target's class name, while disabled and unmarked methods print nothing. Return values and
 * thrown exceptions reach the caller as the target produced them.
 */
package cn.lanvelin.circle.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import cn.lanvelin.circle.modular.entity.EventInfoEntity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** J38: the proxy logs the target's class for calls of methods marked enabled, and forwards every call. */
public class LoggingInvocationHandlerTest {

    /**
     * One method each for the enabled, disabled, unmarked and throwing cases.
     */
    public interface Tracked {
        @EventInfoEntity(enabled = true)
        String on(String s);

        @EventInfoEntity(enabled = false)
        String off(String s);

        String plain(String s);

        String fail(String s);
    }

    static class Target implements Tracked {
        public String on(String s) { return "on " + s; }
        public String off(String s) { return "off " + s; }
        public String plain(String s) { return "plain " + s; }
        public String fail(String s) { throw new IllegalStateException(s); }
    }

    @Test
    public void logsOnlyEnabledMethodsAndForwardsEveryCall() {
        Tracked proxy = new LoggingInvocationHandler<Tracked>(new Target()).createProxy();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The original stream is kept so the finally block restores console output even when an
        // assertion fails.
        PrintStream old = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            assertEquals("off a", proxy.off("a"));
            assertEquals("plain b", proxy.plain("b"));
            // Nothing is printed after off and plain, so all later output comes from on.
            assertEquals("", out.toString());
            assertEquals("on c", proxy.on("c"));
        } finally {
            System.setOut(old);
        }
        // trim drops trailing whitespace such as the line separator, leaving just the class name.
        assertEquals(Target.class.getName(), out.toString().trim());
    }

    @Test
    public void targetExceptionReachesTheCallerUnwrapped() {
        Tracked proxy = new LoggingInvocationHandler<Tracked>(new Target()).createProxy();
        try {
            // A handler that let the reflective InvocationTargetException escape would reach the
            // caller as UndeclaredThrowableException and miss this catch.
            proxy.fail("bad");
            fail();
        } catch (IllegalStateException e) {
            assertEquals("bad", e.getMessage());
        }
    }
}
