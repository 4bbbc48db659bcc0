package com.elraro.framework.musicplayer;

/*
 *   A   this   is  player's  view
 * 
 * 
 * 切记吧　各个子播放器的View的接口也放于此。 1.播放器可以支持自定义View添加。（目前支持尚未完全实现）
 * 
 * 2.播放器可以盖层级绘制图片(目前尚未实现)
 * 
 */

// 播放器View是播放器的控制器。SDK不需要控制播放器。应该是由播放器去控制SDK。

public class SkyPlayerView {}
