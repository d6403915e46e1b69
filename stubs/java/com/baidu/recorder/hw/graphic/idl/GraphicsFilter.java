package com.baidu.recorder.hw.graphic.idl;

/**
 * Stand-in for the Baidu live recorder's GraphicsFilter (a GL image filter). It renders nothing.
 */
public class GraphicsFilter {
}
