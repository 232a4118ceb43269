package com.elnolin.stubs;

import com.caucho.hessian.server.HessianSkeleton;
import com.elnolin.protocol.cluster.server.IEmailService;
import com.elnolin.protocol.cluster.server.ILicenceService;
import com.elnolin.protocol.cluster.server.IProductCenterService;
import com.elnolin.protocol.cluster.server.IPublicService;
import com.elnolin.protocol.cluster.server.IRequestServer;
import com.elnolin.protocol.cluster.server.IRootUrlService;
import com.elnolin.protocol.cluster.server.IShopRegesiterService;
import com.elnolin.zm.secretary.service.ISecretaryService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the cloud cluster's HTTP side: its Hessian services at
 * {@code /cluster/remote/hessian/<name>} and {@code /zm/remote/hessian/secretaryService} (answered by
 * {@link CloudServicesStandIn}).
 */
public final class ClusterStandIn {

	public final CloudServicesStandIn services;

	private final Map<String, HessianSkeleton> skeletons = new HashMap<String, HessianSkeleton>();

	ClusterStandIn(int syncPort) {
		services = new CloudServicesStandIn(syncPort);
		skeletons.put("/cluster/remote/hessian/rootUrlService", new HessianSkeleton(services, IRootUrlService.class));
		skeletons.put("/cluster/remote/hessian/publicService", new HessianSkeleton(services, IPublicService.class));
		skeletons.put("/cluster/remote/hessian/productCenterService",
				new HessianSkeleton(services, IProductCenterService.class));
		skeletons.put("/cluster/remote/hessian/emailService", new HessianSkeleton(services, IEmailService.class));
		skeletons.put("/cluster/remote/hessian/shopRegesiterService",
				new HessianSkeleton(services, IShopRegesiterService.class));
		skeletons.put("/cluster/remote/hessian/requestServer", new HessianSkeleton(services, IRequestServer.class));
		skeletons.put("/cluster/remote/hessian/licenceService", new HessianSkeleton(services, ILicenceService.class));
		skeletons.put("/zm/remote/hessian/secretaryService", new HessianSkeleton(services, ISecretaryService.class));
	}

	void register(HttpServer http) {
		HttpHandler hessian = new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				HessianSkeleton skeleton = skeletons.get(exchange.getRequestURI().getPath().replace("//", "/"));
				if (skeleton == null) {
					Http.reply(exchange, 404, "no such service");
					return;
				}
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				try {
					skeleton.invoke(exchange.getRequestBody(), out);
				} catch (Exception e) {
					throw new IOException(e);
				}
				exchange.getResponseHeaders().set("Content-Type", "x-application/hessian");
				Http.reply(exchange, 200, out.toByteArray());
			}
		};
		http.createContext("/cluster/remote/hessian/", hessian);
		http.createContext("/zm/remote/hessian/", hessian);
	}
}
