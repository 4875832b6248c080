package T;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid span lookup whose subclasses give the span of a position in {@link #i}.
 */
public abstract class u extends GridLayoutManager.SpanSizeLookup {
    public abstract int i(int position);

    @Override
    public final int getSpanSize(int position) {
        return i(position);
    }
}
