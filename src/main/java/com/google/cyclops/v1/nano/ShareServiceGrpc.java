/*
 * Gives client code typed, blocking access to three unary calls of one gRPC service, all of which
 * answer with a Share. A caller makes a stub on a Channel with newBlockingStub and calls a method,
 * and the stub hands its channel, its call options and the matching static descriptor to
 * ClientCalls.blockingUnaryCall. The request marshaller writes the nano message to the wire. The
 * response marshaller asks a factory for an empty Share and parses the reply into it. The
 * descriptors are built once, when the class loads, and every stub shares them.
 */
package com.google.cyclops.v1.nano;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.MethodDescriptor;
import io.grpc.protobuf.nano.MessageNanoFactory;
import io.grpc.protobuf.nano.NanoUtils;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ClientCalls;

/**
 * The gRPC calls of the ShareService, in the form the grpc code generator writes for nano messages:
 * one unary method descriptor per call, with nano marshallers, and a blocking stub.
 */
public final class ShareServiceGrpc {

  /**
   * Only static members are used, so no instance is ever made.
   */
  private ShareServiceGrpc() {}

  /**
   * generateFullMethodName joins this with each method name, giving names such as
   * google.cyclops.v1.ShareService/CreateShare; the server routes calls by that full name, so
   * client and server must agree on it.
   */
  public static final String SERVICE_NAME = "google.cyclops.v1.ShareService";

  public static final MethodDescriptor<ShareProto.CreateShareRequest, ShareProto.Share>
      METHOD_CREATE_SHARE =
          MethodDescriptor.<ShareProto.CreateShareRequest, ShareProto.Share>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "CreateShare"))
              .setRequestMarshaller(NanoUtils.marshaller(
                  new MessageNanoFactory<ShareProto.CreateShareRequest>() {
                    // Called each time a request is parsed with this marshaller; it must return a
                    // new message, since the parsed fields are merged into whatever object it
                    // returns.
                    @Override
                    public ShareProto.CreateShareRequest newInstance() {
                      return new ShareProto.CreateShareRequest();
                    }
                  }))
              .setResponseMarshaller(NanoUtils.marshaller(new ShareFactory()))
              .build();

  /**
   * Same shape as METHOD_CREATE_SHARE; only the method name and the request type differ.
   */
  public static final MethodDescriptor<ShareProto.GetShareRequest, ShareProto.Share>
      METHOD_GET_SHARE =
          MethodDescriptor.<ShareProto.GetShareRequest, ShareProto.Share>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "GetShare"))
              .setRequestMarshaller(NanoUtils.marshaller(
                  new MessageNanoFactory<ShareProto.GetShareRequest>() {
                    @Override
                    public ShareProto.GetShareRequest newInstance() {
                      return new ShareProto.GetShareRequest();
                    }
                  }))
              .setResponseMarshaller(NanoUtils.marshaller(new ShareFactory()))
              .build();

  /**
   * Answers with the share that was deleted; SharingService.deleteShare drops it.
   */
  public static final MethodDescriptor<ShareProto.DeleteShareRequest, ShareProto.Share>
      METHOD_DELETE_SHARE =
          MethodDescriptor.<ShareProto.DeleteShareRequest, ShareProto.Share>newBuilder()
              .setType(MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "DeleteShare"))
              .setRequestMarshaller(NanoUtils.marshaller(
                  new MessageNanoFactory<ShareProto.DeleteShareRequest>() {
                    @Override
                    public ShareProto.DeleteShareRequest newInstance() {
                      return new ShareProto.DeleteShareRequest();
                    }
                  }))
              .setResponseMarshaller(NanoUtils.marshaller(new ShareFactory()))
              .build();

  /**
   * Creates a new blocking-style stub that supports unary calls on the service.
   */
  public static ShareServiceBlockingStub newBlockingStub(Channel channel) {
    // The new stub starts with default CallOptions, and several stubs may share one channel.
    return new ShareServiceBlockingStub(channel);
  }

  /**
   * Stateless, so each of the three response marshallers can hold its own instance.
   */
  private static final class ShareFactory implements MessageNanoFactory<ShareProto.Share> {
    @Override
    public ShareProto.Share newInstance() {
      return new ShareProto.Share();
    }
  }

  /**
   * Each call blocks until the server answers, and throws StatusRuntimeException on a failed call.
   */
  public static final class ShareServiceBlockingStub
      extends AbstractStub<ShareServiceBlockingStub> {
    /**
     * Private, so stubs come only from newBlockingStub or from build.
     */
    private ShareServiceBlockingStub(Channel channel) {
      super(channel);
    }

    private ShareServiceBlockingStub(Channel channel, CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub's with... methods, such as withDeadlineAfter, call this to return a copy that
     * carries the changed options, while the stub they are called on keeps its own.
     */
    @Override
    protected ShareServiceBlockingStub build(Channel channel, CallOptions callOptions) {
      return new ShareServiceBlockingStub(channel, callOptions);
    }

    /**
     * Blocks the calling thread until the reply has been parsed into a Share, and applies this
     * stub's options, so a deadline set on the stub bounds the wait.
     */
    public ShareProto.Share createShare(ShareProto.CreateShareRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_CREATE_SHARE, getCallOptions(), request);
    }

    public ShareProto.Share getShare(ShareProto.GetShareRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_GET_SHARE, getCallOptions(), request);
    }

    public ShareProto.Share deleteShare(ShareProto.DeleteShareRequest request) {
      return ClientCalls.blockingUnaryCall(
          getChannel(), METHOD_DELETE_SHARE, getCallOptions(), request);
    }
  }
}
