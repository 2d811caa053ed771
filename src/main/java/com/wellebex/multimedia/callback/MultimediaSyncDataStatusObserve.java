package com.wellebex.multimedia.callback;

/**
 * Told once when the IM data of a newly signed-in user has been synced.
 */
public interface MultimediaSyncDataStatusObserve {
    void onEvent();
}
