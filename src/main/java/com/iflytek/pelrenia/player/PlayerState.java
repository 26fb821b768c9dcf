/*
 * The three controller states; IDLE is both the starting state and where stop, error and destroy
 * lead.
 */
package com.iflytek.pelrenia.player;

enum PlayerState {IDLE, PLAY, PAUSE}
