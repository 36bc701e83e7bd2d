/*
 * Holds one public value; toString delegates to it, so it throws NullPointerException when the
 * value is null.
 */
package app.text;

/**
 * Holds a single value.
 */
public class ObjectHolder {
    public Object value;

    public ObjectHolder(Object value) {
        this.value=value;
    }

    public Object getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
