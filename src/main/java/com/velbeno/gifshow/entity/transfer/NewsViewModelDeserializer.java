/*
 * Hands the whole element to the context as a QNewsEntity and wraps the result in a NewsViewModel.
 */
package com.velbeno.gifshow.entity.transfer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.velbeno.gifshow.entity.NewsViewModel;

import java.lang.reflect.Type;

/**
 * Reads the server's news entry and builds its view model.
 */
public final class NewsViewModelDeserializer implements JsonDeserializer<NewsViewModel> {

    @Override
    public NewsViewModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // The target type differs from NewsViewModel, so this deserializer does not call itself
        // again.
        return new NewsViewModel((QNewsEntity) context.deserialize(json, QNewsEntity.class));
    }
}
