package T;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter whose subclasses give a() = item count, b = view type, c/d = bind and
 * e = create.
 */
public abstract class H_2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public abstract int a();

    public int b(int position) {
        return 0;
    }

    public abstract void c(RecyclerView.ViewHolder holder, int position);

    public void d(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        c(holder, position);
    }

    public abstract RecyclerView.ViewHolder e(ViewGroup parent, int viewType);

    @Override
    public final int getItemCount() {
        return a();
    }

    @Override
    public final int getItemViewType(int position) {
        return b(position);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        c(holder, position);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        d(holder, position, payloads);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return e(parent, viewType);
    }
}
