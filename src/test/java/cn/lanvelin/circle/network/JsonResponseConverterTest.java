/*
 * Runs raw JSON bodies through JsonResponseConverter for a chosen target type and checks the
 * envelope rules. A status other than zero raises ApiException carrying the server's msg and
 * status. A zero status with empty results raises an "empty data" ApiException with status -1,
 * except for a String target, which gets msg back. Otherwise results is read into the target type,
 * and text that is not JSON raises a parse-error ApiException with status -1.
 */
package cn.lanvelin.circle.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonResponseConverterTest {

    public static class Item {
        public String name;
    }

    /**
     * Wraps the text in a ResponseBody with no media type and runs a single conversion.
     */
    private static Object parse(Type type, String json) throws Exception {
        return new JsonResponseConverter(type).convert(ResponseBody.create(null, json));
    }

    private static void assertApiException(Type type, String json, String msg, int status) throws Exception {
        try {
            parse(type, json);
            // fail throws AssertionError, not ApiException, so it escapes the catch below and
            // fails the test when no exception came.
            fail("expected ApiException for " + json);
        } catch (ApiException e) {
            assertEquals(msg, e.getMessage());
            assertEquals(status, e.getStatus());
        }
    }

    @Test
    public void nonZeroStatusThrowsTheServerMessageAndStatus() throws Exception {
        assertApiException(Item.class, "{\"status\":1,\"msg\":\"密码错误\",\"results\":{\"name\":\"a\"}}", "密码错误", 1);
        assertApiException(String.class, "{\"status\":401,\"msg\":\"x\",\"results\":\"\"}", "x", 401);
    }

    @Test
    public void emptyResultsAreAnErrorExceptForStringWhichGetsMsg() throws Exception {
        // All four empty forms of results count as empty: array, object, empty string and JSON
        // null.
        for (String results : new String[]{"[]", "{}", "\"\"", "null"}) {
            assertApiException(Item.class, "{\"status\":0,\"msg\":\"ok\",\"results\":" + results + "}", "数据为空", -1);
            assertEquals("ok", parse(String.class, "{\"status\":0,\"msg\":\"ok\",\"results\":" + results + "}"));
        }
    }

    @Test
    public void resultsAreParsedByTargetTypeAndBadJsonIsAParseError() throws Exception {
        // The anonymous subclass exposes ArrayList<Item> as a ParameterizedType, so the converter
        // sees the element type.
        Type listType = new ArrayList<Item>() {}.getClass().getGenericSuperclass();
        List<?> list = (List<?>) parse(listType, "{\"status\":0,\"results\":[{\"name\":\"a\"},{\"name\":\"b\"}]}");
        assertEquals("b", ((Item) list.get(1)).name);
        assertEquals("a", ((Item) parse(Item.class, "{\"status\":0,\"results\":{\"name\":\"a\"}}")).name);
        // When the array holds numbers instead of objects, the result equals the raw results text
        // "[1,2]" rather than a list.
        assertEquals("[1,2]", parse(listType, "{\"status\":0,\"results\":[1,2]}"));
        assertEquals("plain", parse(String.class, "{\"status\":0,\"results\":\"plain\"}"));
        assertApiException(Item.class, "not json", "数据解析异常", -1);
    }
}
