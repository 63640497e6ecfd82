/*
 * Shows a match's encounters in a vertical RecyclerView. The constructor inflates the layout,
 * stores the match id and then builds the list, which at once asks the presenter for the first
 * load. Loaded lists come back through setFirst, which replaces the adapter data, or through
 * setMore, which appends to it.
 */
package com.solvorio.fight.room.encounter.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.solvorio.fight.R;
import com.solvorio.fight.base.widgets.nodata.nodata.NoDataView;
import com.solvorio.fight.room.encounter.adapter.EncounterAdapter;
import com.solvorio.fight.room.encounter.model.EncounterBean;
import com.solvorio.fight.room.encounter.presenter.RoomEncounterPresenter;

import java.util.List;

public class RoomEncounterView extends LinearLayout implements IRoomEncounterView {


    /**
     * Created in the field initializer, before the constructor body inflates anything; this works
     * because the presenter's constructor only stores the reference.
     */
    private RoomEncounterPresenter mPresenter = new RoomEncounterPresenter(this);
    private RecyclerView mEncounterRv;
    private EncounterAdapter mAdapter;
    private int mMatchId;

    public RoomEncounterView(Context context, int matchId) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.view_encounter, this);
        // Must be set before init, which starts the first request with it.
        mMatchId = matchId;
        init();
    }

    /**
     * init RecyclerView
     */
    private void init() {
        mEncounterRv = findViewById(R.id.encounter_rv);
        mEncounterRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new EncounterAdapter();
        mAdapter.setEmptyView(new NoDataView(getContext()));
        mEncounterRv.setAdapter(mAdapter);
        mPresenter.getEncounterFirst(mMatchId);
    }


    @Override
    public void getEncounterFirst(int matchId, int page) {
        // The matchId and page arguments are ignored here, and the request uses the id given to
        // the constructor.
        mPresenter.getEncounterFirst(mMatchId);
    }

    @Override
    public void getEncounterMore(int matchId, int page) {
        mPresenter.getEncounterMore(mMatchId);
    }

    @Override
    public void setFirst(List<EncounterBean> list) {
        mAdapter.replaceData(list);
    }

    @Override
    public void setMore(List<EncounterBean> list) {
        mAdapter.addData(list);
    }

}
