/*
 * Loads a JSON feed from a fixed address with Volley and shows its entries in a three-column grid
 * of All_News items. onCreateView creates a request queue, binds the views and a fresh list, then
 * calls all_news, which shows the loading GIF and queues one GET request. On success each entry of
 * the "news" array is read into the list and a new adapter is set. An empty array or any JSON
 * failure hides the loader and shows the error text instead. A Volley failure does the same and
 * also sets a message chosen by the error type, and the queue lives only as long as the view.
 */
package com.gartarel.bahrainbreakingnews.fragement;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.gartarel.bahrainbreakingnews.R;
import com.gartarel.bahrainbreakingnews.adapter.All_NewsAdapter;
import com.gartarel.bahrainbreakingnews.model.All_News;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class AllNewsFragment extends Fragment {

    private RecyclerView allNewsRecyclerView;
    private All_NewsAdapter allNewsAdapter;
    private List<All_News> all_news;
    private GifImageView loader;
    private TextView errorTV;
    /**
     * A new queue is made for each created view and stopped when that view is destroyed.
     */
    private RequestQueue requestQueue;

    /**
     * Fetched with a plain GET each time the view is created.
     */
    private String NewsUrl="http://newsfeed.example/NewsApp/BahrainNews/news.json";
    public AllNewsFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_all_news, container, false);
        requestQueue= Volley.newRequestQueue(getContext());
        errorTV=view.findViewById(R.id.errorTV);
        allNewsRecyclerView=view.findViewById(R.id.allNewsRecyclerView);
        all_news=new ArrayList<>();
        loader=view.findViewById(R.id.loader);
        // Called last because it needs the loader, the list and the queue assigned above; the
        // request completes after this method has returned.
        all_news();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops this view's queue and its threads; the next view starts its own.
        requestQueue.stop();
    }


    private void all_news()
    {
        loader.setVisibility(View.VISIBLE);
        // The list is new on each onCreateView, so this clear matters only if the load runs again
        // on the same list.
        all_news.clear();
        JsonObjectRequest objectRequest=new JsonObjectRequest(Request.Method.GET, NewsUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response)
            {
                try
                {
                    // A missing or non-array "news" key throws JSONException and ends in the catch
                    // below, which shows the error text.
                    JSONArray jsonArray=response.getJSONArray("news");
                    if(jsonArray!=null && jsonArray.length()>0)
                    {
                        for(int i=0;i<jsonArray.length();i++)
                        {
                            JSONObject jsonObject=jsonArray.getJSONObject(i);
                            // All three keys must be present; a missing one throws, so the whole
                            // response falls to the error path and entries already added are never
                            // shown.
                            String id=jsonObject.getString("id");
                            String newsImage=jsonObject.getString("news_image");
                            String newsUrl=jsonObject.getString("news_url");

                            all_news.add(new All_News(id,newsImage,newsUrl));
                        }
                        // A new adapter is built on every successful response rather than reusing
                        // allNewsAdapter.
                        allNewsAdapter =new All_NewsAdapter(all_news,getContext());
                        allNewsRecyclerView.setLayoutManager(new GridLayoutManager(getContext(),3));
                        allNewsRecyclerView.setAdapter(allNewsAdapter);
                        allNewsAdapter.notifyDataSetChanged();
                        loader.setVisibility(View.GONE);
                    }
                    else
                    {
                        loader.setVisibility(View.GONE);
                        errorTV.setVisibility(View.VISIBLE);
                    }

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    loader.setVisibility(View.GONE);
                    errorTV.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                error.printStackTrace();
                // Stays empty when the error matches none of the types below, so errorTV then
                // shows blank text.
                String errorMsg="";
                loader.setVisibility(View.GONE);
                errorTV.setVisibility(View.VISIBLE);

                // Checks run in order and the first match wins; in Volley NoConnectionError
                // extends NetworkError, so it takes this branch.
                if(error instanceof NetworkError)
                {
                    errorMsg="Cannot connect to Internet...Please check your connection!";
                }
                else if(error instanceof ServerError)
                {
                    errorMsg="The server could not be found. Please try again after some time!!";
                }
                else if (error instanceof AuthFailureError)
                {
                    errorMsg="Auth Fail Error!";
                }
                else if (error instanceof ParseError)
                {
                    errorMsg="Parsing error! Please try again after some time!!";
                }
                else if (error instanceof NoConnectionError)
                {
                    errorMsg="API Connection Error or Forbidden !!";
                }
                else if (error instanceof TimeoutError)
                {
                    errorMsg="Connection TimeOut! Please check your internet connection.";
                }
                errorTV.setText(errorMsg);
            }
        });
        // Volley delivers both listeners on the main thread, so they can touch the views directly.
        requestQueue.add(objectRequest);
    }
}
