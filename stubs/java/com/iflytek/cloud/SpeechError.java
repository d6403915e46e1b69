package com.iflytek.cloud;

/**
 * Stand-in for iFlytek's SpeechError: the error a synthesis ends with (the stand-in synthesizer
 * always completes without one).
 */
public class SpeechError extends Exception {
}
