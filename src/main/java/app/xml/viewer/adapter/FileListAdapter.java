/*
 * Shows each path of filteredPaths as the text of one inflated file_row, whose root view must be a
 * TextView. A tap stores the row's path and a pending action on the ScreenMain behind listener,
 * then asks it to run that action. The adapter and ScreenMain therefore share those two fields and
 * the order in which they are set.
 */
package app.xml.viewer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.xml.viewer.listener.FileItemClickListener;

import com.ValteRix.xmlviewereditor.R;
import com.ValteRix.xmlviewereditor.ui.ScreenMain;

import java.util.ArrayList;

/**
 * One row per path. A tap hands the path to ScreenMain, which opens it in the viewer.
 */
public class FileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** The paths shown; ScreenMain's search replaces it with the matching ones. */
    public ArrayList<String> filteredPaths;
    public FileItemClickListener listener;

    public FileListAdapter(ArrayList<String> paths, FileItemClickListener listener) {
        this.filteredPaths = paths;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false leaves adding the row to the RecyclerView itself.
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.file_row, parent, false);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Captured at each bind, so a recycled row's click handler is replaced and always opens
        // the path the row now shows.
        final String path = filteredPaths.get(position);
        ((TextView) holder.itemView).setText(path);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // listener must be a ScreenMain, or this cast throws ClassCastException.
                ScreenMain screenMain = (ScreenMain) listener;
                screenMain.lastPath = path;
                screenMain.pendingAction = "a2";
                screenMain.runPendingAction();
            }
        });
    }

    @Override
    public int getItemCount() {
        return filteredPaths.size();
    }
}
