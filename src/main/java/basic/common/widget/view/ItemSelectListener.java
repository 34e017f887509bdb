/*
 * Declares two callbacks: a selection reported as parent and position, and a bare click.
 */
package basic.common.widget.view;

public interface ItemSelectListener {
    public void onSelected(int parent, int pos);
    public void onClick();
}
