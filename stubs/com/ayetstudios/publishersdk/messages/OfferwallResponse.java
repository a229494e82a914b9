// Stand-in for the closed ayeT-Studios publisher SDK: the offerwall answer (only used as a type by the app).
package com.ayetstudios.publishersdk.messages;

public class OfferwallResponse extends ResponseMessage {
}
