/*
 * Builds the single Gson instance that RetrofitConfig hands to Retrofit. It registers custom
 * readers and writers for the response wrapper, users, photos, comments, news items and
 * recommendations. The instance is created once in a static initializer and then shared, and a
 * Gson instance can be used from several threads.
 */
package com.velbeno.gifshow.retrofit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velbeno.gifshow.entity.Comment;
import com.velbeno.gifshow.entity.EntityItem;
import com.velbeno.gifshow.entity.NewsViewModel;
import com.velbeno.gifshow.entity.UserEntry;
import com.velbeno.gifshow.entity.NewsState;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.entity.transfer.CommentSerializer;
import com.velbeno.gifshow.entity.transfer.CommentDeserializer;
import com.velbeno.gifshow.entity.transfer.EntityItemDeserializer;
import com.velbeno.gifshow.entity.transfer.NewsViewModelDeserializer;
import com.velbeno.gifshow.entity.transfer.UserEntryDeserializer;
import com.velbeno.gifshow.entity.transfer.NewsStateDeserializer;
import com.velbeno.gifshow.entity.transfer.PhotoJsonDeserializer;
import com.velbeno.gifshow.entity.transfer.PhotoJsonSerializer;
import com.velbeno.gifshow.entity.transfer.RecommendUserDeserializer;
import com.velbeno.gifshow.entity.transfer.UserDeserializer;
import com.velbeno.gifshow.entity.transfer.UserSerializer;
import com.velbeno.gifshow.entity.transfer.UsersResponseDeserializer;
import com.velbeno.gifshow.model.response.RecommendUserResponse;
import com.velbeno.gifshow.model.response.UsersResponse;
import com.velbeno.gifshow.retrofit.factory.GsonAdapterFactory;
import com.velbeno.networking.request.model.ApiResponse;
import com.velbeno.networking.request.model.ResponseWrapper;
import com.velbeno.networking.request.model.ResponseWrapperDeserializer;
import com.velbeno.networking.request.model.ResponseWrapperSerializer;

public final class GsonHolder {
  public static final Gson GSON;

  static {
    // ResponseWrapper, User, Photo and Comment each get two registrations, one deserializer and
    // one serializer. A registration that only reads or only writes leaves the other direction to
    // the next matching registration, so each pair works together. ApiResponse is read with the
    // same ResponseWrapperDeserializer class as ResponseWrapper.
    GsonBuilder builder = new GsonBuilder().registerTypeAdapter(ResponseWrapper.class, new ResponseWrapperDeserializer())
        .registerTypeAdapter(ResponseWrapper.class, new ResponseWrapperSerializer())
        .registerTypeAdapter(ApiResponse.class, new ResponseWrapperDeserializer())
        .registerTypeAdapter(UsersResponse.class, new UsersResponseDeserializer()).registerTypeAdapter(User.class, new UserDeserializer())
        .registerTypeAdapter(User.class, new UserSerializer())
        .registerTypeAdapter(Photo.class, new PhotoJsonDeserializer()).registerTypeAdapter(Photo.class, new PhotoJsonSerializer())
        .registerTypeAdapter(Comment.class, new CommentDeserializer()).registerTypeAdapter(Comment.class, new CommentSerializer())
        .registerTypeAdapter(NewsViewModel.class, new NewsViewModelDeserializer()).registerTypeAdapter(NewsState.class, new NewsStateDeserializer())
        .registerTypeAdapter(UserEntry.class, new UserEntryDeserializer())
        .registerTypeAdapter(EntityItem.class, new EntityItemDeserializer()).registerTypeAdapter(RecommendUserResponse.class, new RecommendUserDeserializer());
    GsonAdapterFactory adapterFactory = new GsonAdapterFactory();
    // GsonBuilder consults factories in reverse order of registration. This factory is added last,
    // so for any type it handles it is asked before the per-type adapters above.
    builder.registerTypeAdapterFactory(adapterFactory);
    // GSON is assigned only here and is never reassigned.
    GSON = builder.create();
  }
}
