/*
 * Decodes a source of type g into a combined a result that holds either a bitmap resource or a GIF
 * resource. The public a(source, width, height) borrows a byte buffer. When source.a() is
 * non-null, it wraps that stream in a RecyclableBufferedInputStream and checks the image type with
 * the header helper f. A GIF goes to the gifDecoder held in d; anything else, or a GIF for which
 * that path yields null, goes to the bitmapDecoder held in c. The helpers f and g come from the
 * package-private constructor, and the public constructor supplies shared static ones.
 */
package com.bumptech.glide.load.resource.d;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.j;
import com.bumptech.glide.load.resource.bitmap.ImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;

public class c implements com.bumptech.glide.load.d<com.bumptech.glide.load.b.g, com.bumptech.glide.load.resource.d.a> {
   /**
    * Shared default header helper and stream wrapper; neither has fields, so one instance serves
    * every object built by the public constructor.
    */
   private static final b a_4 = new b();
   private static final a b = new a();
   /**
    * Cached identifier returned by a(); stays null until the first call.
    */
   private String h;
   private final com.bumptech.glide.load.d<com.bumptech.glide.load.b.g, Bitmap> c;
   private final com.bumptech.glide.load.d<InputStream, com.bumptech.glide.load.resource.c.b> d;
   private final com.bumptech.glide.load.engine.a.c e;
   private final b f;
   private final a g;

   public c(com.bumptech.glide.load.d<com.bumptech.glide.load.b.g, Bitmap> bitmapDecoder,
            com.bumptech.glide.load.d<InputStream, com.bumptech.glide.load.resource.c.b> gifDecoder,
            com.bumptech.glide.load.engine.a.c bitmapPool) {
      this(bitmapDecoder, gifDecoder, bitmapPool, a_4, b);
   }

   c(com.bumptech.glide.load.d<com.bumptech.glide.load.b.g, Bitmap> bitmapDecoder,
     com.bumptech.glide.load.d<InputStream, com.bumptech.glide.load.resource.c.b> gifDecoder,
     com.bumptech.glide.load.engine.a.c bitmapPool, b headerParser, a streamFactory) {
      this.c = bitmapDecoder;
      this.d = gifDecoder;
      this.e = bitmapPool;
      this.f = headerParser;
      this.g = streamFactory;
   }

   @Override
   public j<com.bumptech.glide.load.resource.d.a> a(com.bumptech.glide.load.b.g source, int width, int height) throws IOException {
      // The buffer goes back to the pool in finally, so it is returned even when decoding throws.
      com.bumptech.glide.i.a bufferPool = com.bumptech.glide.i.a.a();
      byte[] buffer = bufferPool.b();

      com.bumptech.glide.load.resource.d.a result;
      try {
         result = this.a(source, width, height, buffer);
      } finally {
         bufferPool.a(buffer);
      }

      // A null result from either path is returned as null rather than wrapped.
      return result != null?new com.bumptech.glide.load.resource.d.b(result):null;
   }

   private com.bumptech.glide.load.resource.d.a a(com.bumptech.glide.load.b.g source, int width, int height, byte[] buffer) throws IOException {
      // With no stream from source.a(), the source goes straight to the bitmap path and the
      // borrowed buffer is unused.
      return source.a() != null?this.b(source, width, height, buffer):this.b(source, width, height);
   }

   private com.bumptech.glide.load.resource.d.a b(com.bumptech.glide.load.b.g source, int width, int height, byte[] buffer) throws IOException {
      InputStream stream = this.g.a(source.a(), buffer);
      // Marking here and resetting after the header check rewinds the stream so decoding starts at
      // its first byte; this relies on the header check reading no more than the 2048-byte mark
      // limit.
      stream.mark(2048);
      ImageHeaderParser.ImageType type = this.f.a(stream);
      stream.reset();
      com.bumptech.glide.load.resource.d.a result = null;
      if(type == ImageHeaderParser.ImageType.GIF) {
         result = this.a(stream, width, height);
      }

      // A null result (not a GIF, or the GIF path gave null) falls back to the bitmap path,
      // reusing the already wrapped stream with source.b() in a new g.
      return result == null?this.b(new com.bumptech.glide.load.b.g(stream, source.b()), width, height):result;
   }

   private com.bumptech.glide.load.resource.d.a a(InputStream stream, int width, int height) throws IOException {
      com.bumptech.glide.load.resource.d.a result;
      j<com.bumptech.glide.load.resource.c.b> gifResource = this.d.a(stream, width, height);
      if(gifResource != null) {
         com.bumptech.glide.load.resource.c.b gif = gifResource.b();
         // Only when gif.d() exceeds 1 is the GIF resource kept; with d() equal to 1, for example,
         // gif.a() is wrapped as a bitmap resource backed by the pool e instead.
         if(gif.d() > 1) {
            result = new com.bumptech.glide.load.resource.d.a(null, gifResource);
         } else {
            com.bumptech.glide.load.resource.bitmap.c bitmapResource = new com.bumptech.glide.load.resource.bitmap.c(gif.a(), this.e);
            result = new com.bumptech.glide.load.resource.d.a(bitmapResource, null);
         }
      } else {
         result = null;
      }

      return result;
   }

   private com.bumptech.glide.load.resource.d.a b(com.bumptech.glide.load.b.g source, int width, int height) throws IOException {
      j<Bitmap> bitmapResource = this.c.a(source, width, height);
      return bitmapResource != null?new com.bumptech.glide.load.resource.d.a(bitmapResource, null):null;
   }

   @Override
   public String a() {
      if(this.h == null) {
         // Built once by concatenating d.a() then c.a(); ids "G" and "B" give "GB", and later
         // calls return the cached value.
         this.h = this.d.a() + this.c.a();
      }

      return this.h;
   }

   static class b {
      public ImageHeaderParser.ImageType a(InputStream stream) throws IOException {
         return new ImageHeaderParser(stream).b();
      }
   }

   static class a {
      public InputStream a(InputStream stream, byte[] buffer) {
         return new RecyclableBufferedInputStream(stream, buffer);
      }
   }
}
