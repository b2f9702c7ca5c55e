/*
 * Shows a list of All_News items as cells whose whole view is a network image. Each bind hands the
 * cell, its image view, the item's image url and its news url to LatestNewsAdapter.show. That call
 * uses the application-wide ImageLoader, which the constructor fetches once.
 */
package com.gartarel.bahrainbreakingnews.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.gartarel.bahrainbreakingnews.R;
import com.gartarel.bahrainbreakingnews.model.All_News;

import java.util.List;

/**
 * Grid cells of the All News screen, each the item's news image. Tapping a cell opens its news url.
 */
public class All_NewsAdapter extends RecyclerView.Adapter<All_NewsAdapter.ViewHolder> {

    /**
     * Held as given, not copied: positions index straight into it, so changes to the list show
     * only after the adapter is notified.
     */
    private final List<All_News> allNews;
    private final Context context;
    private final ImageLoader imageLoader;

    public All_NewsAdapter(List<All_News> allNews, Context context) {
        this.allNews = allNews;
        this.context = context;
        this.imageLoader = LatestNewsAdapter.imageLoader(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.all_news_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        All_News news = allNews.get(position);
        LatestNewsAdapter.show(holder.itemView, holder.newsImage, news.getNewsImage(), news.getNewsUrl(), imageLoader);
    }

    @Override
    public int getItemCount() {
        return allNews.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private final NetworkImageView newsImage;

        ViewHolder(View itemView) {
            super(itemView);
            // The cast requires all_news_item's root view to be a NetworkImageView; any other root
            // fails here with a ClassCastException.
            newsImage = (NetworkImageView) itemView;
        }
    }
}
