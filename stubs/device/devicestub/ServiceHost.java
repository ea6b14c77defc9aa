package devicestub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Stands in for the system's side of binding to the app's own services (Robolectric alone hands a
 * bound client a null binder): for each service the manifest declares, a client that binds it by
 * its class name gets a binder that creates the service (onCreate, then onBind) the first time the
 * client uses it, and then answers as the service's own binder. Called by the start (AppStart) and
 * by tests that start the app's screens.
 */
public final class ServiceHost
{
	private ServiceHost()
	{
	}

	public static void install() throws PackageManager.NameNotFoundException
	{
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES);
		if (info.services == null)
		{
			return;
		}
		for (ServiceInfo service : info.services)
		{
			ComponentName name = new ComponentName(app.getPackageName(), service.name);
			Intent intent = new Intent().setComponent(name);
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, name, new OnDemandBinder(service.name, intent));
		}
	}

	/** The service's binder, made when first used. */
	static final class OnDemandBinder extends Binder
	{
		private final String type;
		private final Intent intent;
		private IBinder bound;

		OnDemandBinder(String type, Intent intent)
		{
			this.type = type;
			this.intent = intent;
		}

		private synchronized IBinder bound()
		{
			if (bound == null)
			{
				try
				{
					Class<? extends Service> service = Class.forName(type).asSubclass(Service.class);
					bound = Robolectric.buildService(service, intent).create().get().onBind(intent);
				}
				catch (ClassNotFoundException e)
				{
					throw new IllegalStateException(type + " is not in the build", e);
				}
			}
			return bound;
		}

		@Override
		public IInterface queryLocalInterface(String descriptor)
		{
			IBinder b = bound();
			return b == null ? null : b.queryLocalInterface(descriptor);
		}

		@Override
		public String getInterfaceDescriptor()
		{
			IBinder b = bound();
			try
			{
				return b == null ? null : b.getInterfaceDescriptor();
			}
			catch (RemoteException e)
			{
				return null;
			}
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
		{
			IBinder b = bound();
			return b != null && b.transact(code, data, reply, flags);
		}
	}
}
