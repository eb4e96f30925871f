/*
 * Builds a list of three product objects in Rhino, sorts it through the API's list with a property
 * comparator, prints the names, then prints a taxed total computed with Decimal and the lines of a
 * string Reader, and logs a closing message. Each API object is passed through engine.resolve
 * before it is used.
 */
import com.demandware.core.script.capi.adapter.scriptobject.JSObject;
import com.demandware.core.script.internal.engine.ScriptEngine;

import dw.io.Reader;
import dw.system.Logger;
import dw.util.ArrayList;
import dw.util.Decimal;
import dw.util.PropertyComparator;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * Uses a few classes of the script API on the stand-in host and prints their results.
 */
public class Example
{
    public static void main(String[] args) throws Exception
    {
        ScriptEngine engine = new ScriptEngine();

        // Rhino evaluates only on a thread that has entered a Context, so enter and exit bracket
        // the evaluation and the toArray call and keep the enter count balanced.
        Context cx = Context.enter();
        Object[] products = ((NativeArray)cx.evaluateString(cx.initStandardObjects(),
            "[{name: 'pear', price: 3}, {name: 'apple', price: 5}, {name: 'fig', price: 1}]", "products.js", 1, null)).toArray();
        Context.exit();
        ArrayList list = engine.resolve(new ArrayList(products));
        // The println below labels this order highest price first, which for prices 5, 3 and 1
        // gives apple, pear, fig.
        list.sort(new JSObject(engine.resolve(new PropertyComparator("-price", "name"))));
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            // The elements are Rhino objects, so the name is read as a script property; the
            // leading space separates the names.
            names.append(' ').append(ScriptableObject.getProperty((Scriptable)list.get(i), "name"));
        }
        System.out.println("Products by price, highest first:" + names);

        // 19.99 times 3 is 59.97; adding 19 percent gives 71.3643, and rounding to two places
        // gives 71.36.
        Decimal total = engine.resolve(new Decimal("19.99")).multiply(3).addPercent(19).round(2);
        System.out.println("3 x 19.99 plus 19 % tax: " + total);

        // The two newlines split the text into three lines, which are joined as alpha | beta |
        // gamma.
        dw.util.List lines = engine.resolve(new Reader("alpha\nbeta\ngamma")).getLines();
        System.out.println("Lines read: " + lines.size() + " (" + lines.join(" | ") + ")");

        // The {0} placeholder is filled with 3.
        Logger.info("Example done: {0} results printed.", 3);
    }
}
