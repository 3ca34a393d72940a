/*
 * Holds one shared copy of the diagnosis option list from InquireServiceRepository, plus the two
 * currently selected options. syncDiagTypes allows only one request at a time, caches the result
 * in diagTypes and calls the single registered listener whether the request succeeds or fails.
 * getDiagTypes returns null until the first successful response.
 */
package com.jd.dh.inquiry.manager;

import com.jd.dh.inquiry.bean.DiagTypeEntity;
import com.jd.dh.inquiry.net.InquireServiceRepository;

import java.util.List;

import rx.Subscriber;

/**
 * 本地会诊对象管理类
 *
 */
public class InquireSelectManager {
    private static final String TAG = "InquireSelectManager";

    private static InquireSelectManager manager;

    private boolean isSyncing = false;

    private List<DiagTypeEntity> diagTypes;
    private DiagTypeEntity currentSelectType1;
    private DiagTypeEntity currentSelectType2;
    /**
     * Only one listener is kept, and setting another replaces it.
     */
    private OnDiagOptionRequestListener requestListener;

    private InquireSelectManager() {
    }

    /**
     * Creates the instance lazily on the first call, and every caller then shares the same cache,
     * selections and listener.
     */
    public static InquireSelectManager getInstance() {
        if (manager == null) {
            manager = new InquireSelectManager();
        }
        return manager;
    }

    public List<DiagTypeEntity> getDiagTypes() {
        return diagTypes;
    }

    public void syncDiagTypes() {
        // isSyncing drops calls made while a request is running. It is cleared in both onError and
        // onNext, so a new sync can start after either.
        if (isSyncing) {
            return;
        }
        isSyncing = true;
        InquireServiceRepository.getDiagOptionRequest()
                .subscribe(new Subscriber<List<DiagTypeEntity>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        isSyncing = false;
                        if (requestListener != null) {
                            requestListener.onRequestFinish();
                        }
                    }

                    @Override
                    public void onNext(List<DiagTypeEntity> diagTypeEntities) {
                        // Replaces the cached list before notifying, so the listener sees the new
                        // data.
                        diagTypes = diagTypeEntities;
                        isSyncing = false;
                        if (requestListener != null) {
                            requestListener.onRequestFinish();
                        }
                    }
                });

    }

    public void setOnDiagOptionRequestListener(OnDiagOptionRequestListener requestListener) {
        this.requestListener = requestListener;
    }

    public DiagTypeEntity getCurrentSelectType2() {
        return currentSelectType2;
    }

    public DiagTypeEntity getCurrentSelectType1() {
        return currentSelectType1;
    }
    public void setCurrentSelectType1(DiagTypeEntity currentSelectType1) {
        this.currentSelectType1 = currentSelectType1;
        if (currentSelectType1 == null ||
                (!currentSelectType1.optionType
                        .equalsIgnoreCase(this.currentSelectType1.optionType))) {
            this.currentSelectType1 = null;
        }
    }

    public void setCurrentSelectType2(DiagTypeEntity currentSelectType2) {
        this.currentSelectType2 = currentSelectType2;
    }

    public interface OnDiagOptionRequestListener {
        void onRequestFinish();
    }
}
