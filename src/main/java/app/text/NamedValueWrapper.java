/*
 * Subclass of ValueWrapper that adds nothing and only passes the value up.
 */
package app.text;

public class NamedValueWrapper extends ValueWrapper
{
    public NamedValueWrapper(Object value)
    {
        super(value);
    }
}
