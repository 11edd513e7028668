/*
 * Base for one pending image load. It carries the request, the cache and network policies, the
 * error fallback, the cache key and the tag, and it holds its target only weakly. The weak
 * reference is enqueued on the Picasso instance's reference queue and carries the action back, so
 * the queue's reader can learn which action lost its target. Subclasses decide what complete and
 * error do with the bitmap or the failure.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

abstract class Action<T> {
  static class RequestWeakReference extends WeakReference<Object> {
    final Action action;

    RequestWeakReference(Action referent, Object object, ReferenceQueue referenceQueue) {
      super(object, referenceQueue);
      this.action = referent;
    }
  }

  final Object tag;
  final Picasso picasso;
  final Request request;
  final WeakReference target;

  final int memoryPolicy;

  final int networkPolicy;

  final boolean noFade;

  final int errorResId;
  final Drawable errorDrawable;
  final String key;

  boolean cancelled;
  boolean willReplay;

  Action(Picasso picasso, Object target, Request request, int memoryPolicy, int networkPolicy,
         int errorResId, Drawable errorDrawable, String key, Object tag, boolean noFade) {
    this.picasso = picasso;
    this.request = request;
    // A null target leaves this field null, and getTarget then returns null instead of throwing.
    this.target = target == null ? null
        : new RequestWeakReference(this, target, picasso.referenceQueue);
    this.memoryPolicy = memoryPolicy;
    this.networkPolicy = networkPolicy;
    this.noFade = noFade;
    this.errorResId = errorResId;
    this.errorDrawable = errorDrawable;
    this.key = key;
    // Without an explicit tag the action tags itself, so tag lookups never see null.
    this.tag = (tag != null ? tag : this);
  }

  abstract void complete(Bitmap result, Picasso.LoadedFrom from);

  abstract void error(Exception e);

  void cancel() {
    cancelled = true;
  }

  T getTarget() {
    return target == null ? null : (T) target.get();
  }

  Request getRequest() {
    return request;
  }

  String getKey() {
    return key;
  }

  boolean isCancelled() {
    return cancelled;
  }

  boolean willReplay() {
    return willReplay;
  }

  int getMemoryPolicy() {
    return memoryPolicy;
  }

  int getNetworkPolicy() {
    return networkPolicy;
  }

  Picasso getPicasso() {
    return picasso;
  }

  Picasso.Priority getPriority() {
    return request.priority;
  }

  Object getTag() {
    return tag;
  }
}
