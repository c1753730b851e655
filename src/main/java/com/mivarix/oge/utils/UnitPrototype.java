/*
 * Stores a matrix of floats as a flat row-major array, with length, scaling and normalization
 * taken over all entries. The two constructors take the counts in opposite orders: columns first
 * when data is given, rows first when it is not.
 */
package com.mivarix.oge.utils;

public class UnitPrototype {
    private float[] data;
    private final int colsCount, rowsCount;

    public UnitPrototype(int colsCount, int rowsCount, float[] data)
    {
        this.colsCount = colsCount;
        this.rowsCount = rowsCount;
        setData(data);
    }

    public UnitPrototype(int rowsCount, int colsCount)
    {
        this.colsCount = colsCount;
        this.rowsCount = rowsCount;
        data = new float[colsCount * rowsCount];
    }

    public int getColsCount() {
        return colsCount;
    }

    public int getRowsCount() {
        return rowsCount;
    }

    public float[] getData() {
        return data;
    }

    public void setData(float[] data) {
        this.data = data;
    }

    public float getValue(int index)
    {
        return data[index];
    }

    public float getValue(int row, int col)
    {
        // Row-major index: with 3 columns, row 1, column 2 is entry 5.
        return data[getColsCount()*row + col];
    }

    public void setValue(int index, float value)
    {
        data[index] = value;
    }

    public void setValue(int row, int col, float value)
    {
        data[getColsCount()*row + col] = value;
    }

    public float getLength()
    {
        float length = 0f;
        for (int i = 0; i < data.length; i++ ) {
            length += data[i]*data[i];
        }
        // Euclidean norm of all entries; for (3,4) it is 5.
        return (float)Math.sqrt(length);
    }

    public UnitPrototype multiply(float value)
    {
        // Works on a copy, so this instance is left unchanged.
        float[] products = data.clone();
        for (int i = 0; i < products.length; i++) {
            products[i] *= value;
        }
        return new UnitPrototype(getColsCount(), getRowsCount(), products);
    }

    public void normalize()
    {
        // An all-zero array has length 0, so every entry becomes NaN.
        float value = 1/getLength();
        for (int i = 0; i < data.length; i++) {
            data[i] *= value;
        }
    }

    public UnitPrototype getNormalized()
    {
        // Same scaling as normalize, but it returns a new instance.
        float length = getLength();
        return multiply(1/length);
    }
}
