// Stand-in for DSBridge's wendu.dsbridge.DWebView: a WebView whose page calls the @JavascriptInterface
// methods of added objects through window.dsBridge.call("[namespace.]method", arg, callbackName).
package wendu.dsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {
    private final Map<String, Object> objects = new HashMap<>();

    public DWebView(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String call(String method, String arg, String callback) {
                return invoke(method, arg, callback);
            }
        }, "dsBridge");
    }

    /** Exposes the object's @JavascriptInterface methods; a null namespace means no prefix. */
    public void addJavascriptObject(Object object, String namespace) {
        objects.put(namespace == null ? "" : namespace, object);
    }

    /**
     * Unlike DSBridge, whose page passes a JSON object holding the argument and callback name and
     * gets back JSON with a status code, this stub takes and returns plain strings.
     */
    private String invoke(String name, String arg, String callback) {
        int dot = name.lastIndexOf('.');
        Object target = objects.get(dot < 0 ? "" : name.substring(0, dot));
        if (target == null) return null;
        String methodName = name.substring(dot + 1);
        try {
            for (Method m : target.getClass().getMethods()) {
                if (!m.getName().equals(methodName) || !m.isAnnotationPresent(JavascriptInterface.class)) continue;
                Object result;
                switch (m.getParameterTypes().length) {
                    case 0: result = m.invoke(target); break;
                    case 1: result = m.invoke(target, arg); break;
                    default:
                        result = m.invoke(target, arg, (CompletionHandler<Object>) value -> post(() ->
                                evaluateJavascript(callback + "(" + JSONObject.quote(String.valueOf(value)) + ")", null)));
                }
                return result == null ? null : String.valueOf(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
