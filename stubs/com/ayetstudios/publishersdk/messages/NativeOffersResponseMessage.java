// Stand-in for the closed ayeT-Studios publisher SDK: the native-offers answer (only used as a type bound by the app).
package com.ayetstudios.publishersdk.messages;

public class NativeOffersResponseMessage extends ResponseMessage {
}
