// Stand-in for the push SDK's stored push with its media files (the SDK is not served by any registry).
package h.v.a.b0

class NotificationPayload(val data: Data) {
    class Data(val notificationType: String?, val mediaPath: String?, val carouselItems: List<CarouselItem>?)

    class CarouselItem(val imagePath: String?)
}
