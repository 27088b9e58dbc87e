// Stand-in for the shop's mall site (mall.example) and the training video page: plain HTML pages built
// from the data seeded in stubs/backend-data.json ("mall_goods", "mall_orders", "training_videos").
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.Backend.Request;

class MallRoutes extends Routes {

	MallRoutes(Backend backend) {
		super(backend);
	}

	@Override
	void install() {
		on("/app/index.php", new Call() {
			Object answer(Request r) {
				return mall(r);
			}
		});
		on("/zallarel-app/app/video/movieController/index", new Call() {
			Object answer(Request r) {
				return videos(r);
			}
		});
	}

	/**
	 * GET op, shop_code, shop_mark=MD5("com.example.mallapp"+shop_code), orderid?: the shop's goods
	 * (op=shangpin), its orders (op=dingdan), or one of its orders (op=dingdan with orderid).
	 */
	private Object mall(Request r) {
		String shop = r.get("shop_code");
		if (shop == null || find(list("departments"), "dep_num", shop) == null
				|| !md5("com.example.mallapp" + shop).equals(r.get("shop_mark")))
			return PersonRoutes.page("商城", "门店校验失败");
		StringBuilder rows = new StringBuilder();
		if ("shangpin".equals(r.get("op"))) {
			for (JsonElement e : list("mall_goods")) {
				JsonObject goods = e.getAsJsonObject();
				if (str(goods, "shop_code").equals(shop))
					rows.append("<li>").append(str(goods, "title")).append(" ￥").append(str(goods, "price"))
							.append(" 库存").append(str(goods, "stock"))
							.append("1".equals(str(goods, "status")) ? " 在售" : " 已下架").append("</li>");
			}
			return PersonRoutes.page("商品管理", "<ul>" + rows + "</ul>");
		}
		if (!"dingdan".equals(r.get("op")))
			return PersonRoutes.page("商城", "未知页面");
		String orderId = r.get("orderid");
		for (JsonElement e : list("mall_orders")) {
			JsonObject order = e.getAsJsonObject();
			if (!str(order, "shop_code").equals(shop) || (orderId != null && !orderId.equals(str(order, "order_id"))))
				continue;
			String status = new String[] { "", "新订单", "已发货", "已完成" }[order.get("order_status").getAsInt()];
			if (orderId != null)
				return PersonRoutes.page("订单 " + str(order, "order_sn"), status + "</p><p>收货人：" + str(order, "consignee")
						+ " " + str(order, "mobile") + "</p><p>金额：￥" + str(order, "goods_amount") + "</p><p>下单时间："
						+ str(order, "add_time"));
			rows.append("<li><a href=\"index.php?i=6&c=entry&op=dingdan&do=personal_shop&m=ewei_shopping&shop_code=")
					.append(shop).append("&shop_mark=").append(r.get("shop_mark")).append("&type=2&orderid=")
					.append(str(order, "order_id")).append("\">").append(str(order, "order_sn")).append("</a> ")
					.append(status).append(" ￥").append(str(order, "goods_amount")).append("</li>");
		}
		if (orderId != null)
			return PersonRoutes.page("订单", "订单不存在");
		return PersonRoutes.page("订单管理", "<ul>" + rows + "</ul>");
	}

	/** GET compId, userId, depId: the company's training videos as an HTML5 page, for its own staff only. */
	private Object videos(Request r) {
		JsonObject emp = find(list("employees"), "user_id", r.get("userId"));
		if (emp == null || !str(emp, "comp_id").equals(r.get("compId")))
			return PersonRoutes.page("培训视频", "无权查看");
		StringBuilder rows = new StringBuilder();
		for (JsonElement e : list("training_videos")) {
			JsonObject video = e.getAsJsonObject();
			if (str(video, "comp_id").equals(r.get("compId")))
				rows.append("<h4>").append(str(video, "title")).append("</h4><video controls width=\"100%\" src=\"")
						.append("/zallarel-app/uploadFiles/video/").append(str(video, "file")).append("\"></video>");
		}
		return PersonRoutes.page("培训视频", rows.toString());
	}
}
