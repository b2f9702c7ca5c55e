/*
 * Downloads a feed as text with Volley, parses it with Jsoup and lists one ArabicNews entry per
 * item element in a vertical list. For each item it takes the title, pubDate and guid, pulls an
 * image address out of the HTML inside the description, cleans the description with removeCdata
 * and strips its leading image tag. It also cuts a date and a time out of pubDate by fixed
 * character offsets. onCreateView binds the views, creates the queue and the list, then starts the
 * load, and onDestroyView stops the queue. A failed request hides the loader and shows an error
 * text picked by the Volley error type.
 */
package com.gartarel.bahrainbreakingnews.fragement;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.gartarel.bahrainbreakingnews.R;
import com.gartarel.bahrainbreakingnews.adapter.ArabicNewsAdapter;
import com.gartarel.bahrainbreakingnews.helper.Apis;
import com.gartarel.bahrainbreakingnews.model.ArabicNews;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import pl.droidsonroids.gif.GifImageView;

public class ArabicNewsFragment extends Fragment {

    private RecyclerView latestNewsRecyclerView;
    private ArabicNewsAdapter latestNewsAdapter;
    private List<ArabicNews> arabicNews;
    private GifImageView loader;
    private TextView errorTV;
    /**
     * Created per view in onCreateView and stopped in onDestroyView.
     */
    private RequestQueue requestQueue;

    public ArabicNewsFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_arabic_news, container, false);
        loader=view.findViewById(R.id.loader);
        requestQueue= Volley.newRequestQueue(getContext());
        errorTV=view.findViewById(R.id.errorTV);
        latestNewsRecyclerView=view.findViewById(R.id.allNewsRecyclerView);
        arabicNews=new ArrayList<>();
        // Runs last so the loader, queue and list it uses are already set.
        arabicNewsView(Apis.alBiladNews);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops this view's queue and its threads; the next view starts its own.
        requestQueue.stop();
    }

    private void arabicNewsView(String url)
    {
        loader.setVisibility(View.VISIBLE);
        // The list is fresh from onCreateView here, so clearing only matters on a repeated load.
        arabicNews.clear();
        StringRequest stringRequest=new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Parsed with Jsoup's HTML parser; a body with no item elements gives an empty
                // list and an empty adapter, not the error text.
                org.jsoup.nodes.Document document=Jsoup.parse(response);
                Elements items=document.getElementsByTag("item");

                for(int i=0;i<items.size();i++)
                {
                    String title="",description="",pubDate="",imageLink="",guid="";
                    String date="";
                    String time="";

                    Element item=items.get(i);
                    // Missing child tags yield empty strings rather than exceptions.
                    title=item.select("title").text();
                    // pubDate is cut by fixed offsets below. For a 31-character value shaped like
                    // "Ddd, DD Mon YYYY HH:MM:SS +ZZZZ", date keeps characters 0 to 15, "Ddd, DD
                    // Mon YYYY", and time keeps 17 to 24, "HH:MM:SS". The 23 cut-off is the
                    // shortest length for which substring(17, length - 6) is valid, so shorter
                    // values cannot throw.
                    pubDate=item.select("pubDate").text();
                    guid=item.select("guid").text();

                    // A description with no img tag gives an empty image link.
                    imageLink=Jsoup.parse(item.select("description").text()).select("img").attr("src");
                    // With an empty imageLink this is only the fixed site prefix.
                    String url="http://albiladpress.com/"+imageLink;
                    // If an image link was found but the cleaned text has no '>', indexOf gives -1
                    // and the whole text is kept as the description.
                    String plainDescription=removeCdata(item.select("description").text());
                    // Drop the leading image tag, up to its first '>', from the description text
                    description=imageLink.isEmpty()?plainDescription:plainDescription.substring(plainDescription.indexOf('>')+1);
                    // Drops the last 15 characters of pubDate; a pubDate shorter than 23
                    // characters is shown whole as the date, with no time.
                    date=pubDate.length()<23?pubDate:pubDate.substring(0,pubDate.length()-15);
                    // Keeps characters from 17 up to 6 before the end.
                    time=pubDate.length()<23?"":pubDate.substring(17,pubDate.length()-6);


                    arabicNews.add(new ArabicNews(title,description,date,url,guid,time));
                }
                // The adapter and layout manager are replaced on every successful response.
                latestNewsAdapter =new ArabicNewsAdapter(arabicNews,getContext());
                latestNewsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                latestNewsRecyclerView.setAdapter(latestNewsAdapter);
                latestNewsAdapter.notifyDataSetChanged();
                loader.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                loader.setVisibility(View.GONE);
                errorTV.setVisibility(View.VISIBLE);
                String errorMsg="";
                // The first matching check wins; Volley's NoConnectionError is a subclass of
                // NetworkError and so lands here. An error of none of these types leaves the
                // message empty.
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
        requestQueue.add(stringRequest);
    }

    /**
     * Strips CDATA markers and removes the &quot; and &nbsp; entities outright rather than turning
     * them back into characters.
     */
    String removeCdata(String str)
    {
        // For example "<![CDATA[a &quot;b&quot;]]>" becomes "a b".
        return str.replace("<![CDATA[","").replace("&quot;","").replace("&nbsp;","").replace("]]>","");
    }
}
