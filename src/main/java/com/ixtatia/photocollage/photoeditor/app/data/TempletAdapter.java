/*
 * Lists collage layouts as a RecyclerView row, drawing each one in a CollageTempletView. Each item
 * view carries its CollageLayout as a tag and shares one click listener, which reads the tag. The
 * selected layout is drawn in the accent color and the rest in black; selection starts at position
 * 0, and setSelectedPosition rebinds the old and new rows so only one stays highlighted.
 */
package com.ixtatia.photocollage.photoeditor.app.data;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtatia.photocollage.photoeditor.R;
import com.ixtatia.photocollage.photoeditor.collage.CollageLayout;
import com.ixtatia.photocollage.photoeditor.collage.CollageTempletView;

import java.util.List;

public class TempletAdapter extends RecyclerView.Adapter{
    String dummyKey="dsadffg";

    private List<CollageLayout> templets;
    private Context context;
    private int selectedPosition=0;

    private View.OnClickListener clickListener;
    public TempletAdapter(Context context, List<CollageLayout> templets,View.OnClickListener listener) {
        this.context = context;
        this.templets = templets;
        clickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout attributes on the item's root element are not
        // applied.
        return new TempletViewHolder(LayoutInflater.from(context).inflate(R.layout.collage_templet_item,null,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TempletViewHolder templetHolder = (TempletViewHolder) holder;
        CollageLayout templet = templets.get(position);
        templetHolder.bindTemplet(templet);
        // The tag is how the shared click listener learns which layout was tapped.
        templetHolder.itemView.setTag(templet);
        templetHolder.itemView.setOnClickListener(clickListener);
        // Must follow bindTemplet, which resets the color to black, so the accent color of the
        // selected row is not overwritten.
        if(selectedPosition==position){
            templetHolder.showSelected();
        }else{
            templetHolder.clearSelected();
        }
    }

    @Override
    public int getItemCount() {
        return templets==null? 0:templets.size();
    }

    /**
     * Notifies the old row before changing the position and the new row after it, so both rebind.
     * For example, going from 0 to 3 redraws row 0 in black and row 3 in the accent color.
     */
    public void setSelectedPosition(int selectedPosition) {
        notifyItemChanged(this.selectedPosition);
        this.selectedPosition = selectedPosition;
        notifyItemChanged(this.selectedPosition);
    }

    /**
     * Finds the layout with indexOf, so matching follows CollageLayout.equals; a layout not in the
     * list gives -1 and leaves no row highlighted.
     */
    public void selectTemplet(CollageLayout templet){
        int index = templets.indexOf(templet);
        setSelectedPosition(index);
    }
    public static class TempletViewHolder extends RecyclerView.ViewHolder {
        private CollageTempletView templetView;
        public TempletViewHolder(View itemView) {
            super(itemView);
            templetView = itemView.findViewById(R.id.templet);
        }

        /**
         * Sets black and the round radius before the layout, so each binding starts from the
         * unselected look.
         */
        public void bindTemplet(CollageLayout templet){
            templetView.setColor(Color.BLACK);
            templetView.setRoundRadius(templetView.getResources().getDimension(R.dimen.collage_templet_round_radius));
            templetView.setTemplet(templet);
        }
        public void showSelected(){
            Resources resources = templetView.getResources();
            int color = resources.getColor(R.color.colorAccent);
            templetView.setColor(color);
        }

        public void clearSelected(){
            templetView.setColor(Color.BLACK);
        }
    }
}
