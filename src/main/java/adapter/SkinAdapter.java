/*
 * Binds a list of skins to a RecyclerView and uses the skin id to pick between two view types. Id
 * -1 gives an empty FrameLayout that hosts the current native ad; any other id gives a skin card
 * with a Glide-loaded thumbnail, the name and a liked mark. updateData swaps in a new list and new
 * liked ids, and setNativeAd swaps the ad; both redraw every row. A tap reports the row's current
 * adapter position to the listener.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.roblox.boysskins.R;
import com.apps.roblox.boysskins.data.RBBSSkin;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;

/**
 * Grid of skins: thumbnail, name and a mark on liked skins. An entry with skin id -1 is a slot
 * for the native ad.
 */
public class SkinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnSkinClickListener {
        void onSkinClick(int position);
    }

    /**
     * Skin cards use view type 0; only id -1 maps to this type.
     */
    private static final int TYPE_AD = 1;

    private final Context context;
    private final OnSkinClickListener listener;
    private ArrayList<RBBSSkin> skins;
    /**
     * Starts empty, so no liked mark shows until updateData supplies ids.
     */
    private ArrayList<Integer> likedIds = new ArrayList<>();
    private NativeAd nativeAd;

    public SkinAdapter(Context context, ArrayList<RBBSSkin> skins, OnSkinClickListener listener) {
        this.context = context;
        this.skins = skins;
        this.listener = listener;
    }

    /**
     * Stores the given lists themselves and redraws every row.
     */
    public void updateData(ArrayList<Integer> likedIds, ArrayList<RBBSSkin> skins) {
        this.likedIds = likedIds;
        this.skins = skins;
        notifyDataSetChanged();
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return skins.get(position).getSkinId() == -1 ? TYPE_AD : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The ad slot is a bare FrameLayout built in code, so it needs no layout resource.
        View view = viewType == TYPE_AD ? new FrameLayout(context)
                : LayoutInflater.from(context).inflate(R.layout.item_skin, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_AD) {
            FrameLayout slot = (FrameLayout) holder.itemView;
            // Clearing first stops a recycled slot from stacking ad views across binds; with no ad
            // yet the slot stays empty.
            slot.removeAllViews();
            if (nativeAd != null) {
                NativeAdView adView = new NativeAdView(context);
                adView.setNativeAd(nativeAd);
                slot.addView(adView);
            }
            return;
        }
        RBBSSkin skin = skins.get(position);
        Glide.with(context).load(skin.getSkinThumbnail()).into((ImageView) holder.itemView.findViewById(R.id.skin_image));
        ((TextView) holder.itemView.findViewById(R.id.skin_name)).setText(skin.getSkinName());
        holder.itemView.findViewById(R.id.liked_mark)
                .setVisibility(likedIds.contains(skin.getSkinId()) ? View.VISIBLE : View.GONE);
        // The position is read at click time, so it stays correct after items move; it is
        // NO_POSITION (-1) if the row is being removed.
        holder.itemView.setOnClickListener(v -> listener.onSkinClick(holder.getBindingAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return skins.size();
    }
}
