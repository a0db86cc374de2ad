/*
 * Global first-in first-out queue of videos in a static LinkedList: enqueue adds at the tail, and
 * pollNext removes from the head, returning null when the queue is empty.
 */
package com.music.you.tube.util;

import com.music.you.tube.greendao.entity.YouTubeVideo;

import java.util.LinkedList;
import java.util.Queue;

public class PlayQueue {
	public static Queue<YouTubeVideo> queue = new LinkedList<>();

	public static YouTubeVideo pollNext() {
		return queue.poll();
	}

	public static void enqueue(
			YouTubeVideo video) {
		queue.offer(video);
	}

	public static int size() {
		return queue.size();
	}
}
