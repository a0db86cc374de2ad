/*
 * Outcome of a BlockRepository load: the data list on success, or a bare failure with no reason.
 */
package com.music.you.tube.repository;

import java.util.List;

public interface BlockCallback<T> {
    void onSuccess(List<T> data);

    void onFailure();
}
