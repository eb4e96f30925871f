package dw.system;

import com.demandware.core.script.capi.adapter.API;

import org.apache.log4j.NDC;

/**
 * The nested diagnostic context shared by all script logs.
 */
public class LogNDC extends API
{
    public void push(String message)
    {
        NDC.push(message);
    }

    public String pop()
    {
        return NDC.pop();
    }

    public String peek()
    {
        return NDC.peek();
    }

    public void remove()
    {
        NDC.remove();
    }
}
