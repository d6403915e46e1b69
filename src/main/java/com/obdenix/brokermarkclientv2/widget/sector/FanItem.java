package com.obdenix.brokermarkclientv2.widget.sector;

/**
 * One slice of a SectorChartView: its customer type name, its percent of the total, its colour,
 * and where it lies (start angle and sweep in degrees, clockwise from three o'clock).
 */
public class FanItem {
    private String customerName;
    private float percent;
    private int color;
    private float startAngle;
    private float angle;

    public FanItem(String customerName, float percent, int color, float startAngle, float angle) {
        this.customerName = customerName;
        this.percent = percent;
        this.color = color;
        this.startAngle = startAngle;
        this.angle = angle;
    }

    public String getCustomerName() {
        return customerName;
    }

    public float getPercent() {
        return percent;
    }

    public int getColor() {
        return color;
    }

    public float getStartAngle() {
        return startAngle;
    }

    void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
    }

    public float getAngle() {
        return angle;
    }
}
