// Stand-in for Play services' GmsClientSupervisor implementation: keeps one zzai binding per
// service identity, unbinds a binding some time after its last connection leaves, and gives up on
// a bind that does not connect in time.
package com.google.android.gms.common.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

final class zzah extends zzaf implements Handler.Callback {
  /** The bindings by identity; also the lock for all binding state. */
  public final HashMap<zzag, zzai> zzaUT = new HashMap<>();
  public final Context mApplicationContext;
  public final Handler mHandler;
  public final com.google.android.gms.common.stats.zza zzaUU = new com.google.android.gms.common.stats.zza();
  /** Delay before an unused binding is unbound, in milliseconds. */
  private final long zzaUV = 5000;
  /** Time a bind may take to connect, in milliseconds. */
  public final long zzaUW = 300000;

  zzah(Context applicationContext) {
    this.mApplicationContext = applicationContext.getApplicationContext();
    this.mHandler = new Handler(applicationContext.getMainLooper(), this);
  }

  @Override
  public final boolean zza(zzag identity, ServiceConnection connection, String tag) {
    synchronized (this.zzaUT) {
      zzai binding = this.zzaUT.get(identity);
      if (binding == null) {
        binding = new zzai(this, identity);
        binding.zza$51662RJ4E9NMIP1FCDNMST35DPQ2UKR5E9R6IOR58DNMSRJ5CDQ6IRRE7D66KOBMC4NMOOBECSNL6T3ID5N6EEP9AO______0(connection);
        binding.zzcr(tag);
        this.zzaUT.put(identity, binding);
      } else {
        this.mHandler.removeMessages(0, identity);
        if (binding.zza(connection)) {
          throw new IllegalStateException("Connection is already bound to " + identity);
        }
        binding.zza$51662RJ4E9NMIP1FCDNMST35DPQ2UKR5E9R6IOR58DNMSRJ5CDQ6IRRE7D66KOBMC4NMOOBECSNL6T3ID5N6EEP9AO______0(connection);
        if (binding.mState == 1) {
          connection.onServiceConnected(binding.zzawX, binding.zzsZ);
        } else if (binding.mState == 2) {
          binding.zzcr(tag);
        }
      }
      return binding.zzaUY;
    }
  }

  @Override
  protected final void zzb(zzag identity, ServiceConnection connection, String tag) {
    synchronized (this.zzaUT) {
      zzai binding = this.zzaUT.get(identity);
      if (binding == null || !binding.zza(connection)) {
        throw new IllegalStateException("Connection is not bound to " + identity);
      }
      binding.zzaUX.remove(connection);
      if (binding.zztp()) {
        this.mHandler.sendMessageDelayed(this.mHandler.obtainMessage(0, identity), this.zzaUV);
      }
    }
  }

  @Override
  public final boolean handleMessage(Message message) {
    zzag identity = (zzag) message.obj;
    synchronized (this.zzaUT) {
      zzai binding = this.zzaUT.get(identity);
      if (binding == null) {
        return true;
      }
      if (message.what == 0) {
        // The last connection left and none came back: unbind.
        if (binding.zztp()) {
          if (binding.zzaUY) {
            this.mApplicationContext.unbindService(binding);
            binding.zzaUY = false;
            binding.mState = 2;
          }
          this.zzaUT.remove(identity);
        }
      } else if (message.what == 1 && binding.mState == 3) {
        // The bind did not connect in time: report the service as disconnected.
        ComponentName component = binding.zzawX != null ? binding.zzawX : identity.zzawX;
        binding.onServiceDisconnected(component != null ? component : new ComponentName(identity.zzaUS, "unknown"));
      }
    }
    return true;
  }
}
