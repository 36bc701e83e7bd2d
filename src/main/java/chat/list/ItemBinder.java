/*
 * Hook a view holder implements to fill its views from an item at a position.
 */
package chat.list;

public interface ItemBinder {
    void bind(Object data,int position);
}
