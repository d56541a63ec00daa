/*
 * The page's root view is the RecyclerView itself, laid out as a two-column vertical staggered
 * grid. onResume queries every SavedPost and replaces the adapter with a new SavedPostAdapter each
 * time.
 */
package mn.cyborg.xopomnews.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.realm.Realm;

import mn.cyborg.xopomnews.R;
import mn.cyborg.xopomnews.adapter.SavedPostAdapter;
import mn.cyborg.xopomnews.model.SavedPost;

/**
 * The saved posts page. The list is read again each time the page resumes, so posts saved on the
 * post screen show when the reader comes back.
 */
public class SavedPostsFragment extends Fragment {
    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The layout's root has to be a RecyclerView for this cast to succeed.
        recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_saved, container, false);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        return recyclerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh query and adapter on every resume picks up rows saved while the page was hidden.
        recyclerView.setAdapter(new SavedPostAdapter(getActivity(),
                Realm.getDefaultInstance().where(SavedPost.class).findAll()));
    }
}
