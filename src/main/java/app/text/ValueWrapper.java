/*
 * Wraps one public value; valueString and toString both return the value's own toString, throwing
 * NullPointerException if it is null.
 */
package app.text;

public class ValueWrapper
{
    public Object   value;

    public ValueWrapper(Object value)
    {
        this.value=value;
    }

    public Object getValue()
    {
        return this.value;
    }

    public String valueString()
    {
        return value.toString();
    }

    @Override
    public String toString()
    {
        return value.toString();
    }
}
