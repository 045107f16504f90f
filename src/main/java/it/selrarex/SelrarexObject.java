package it.selrarex;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class SelrarexObject implements Externalizable
{
    protected int m_handle;       //@metodo get (getHandle)
    protected Attribute[] m_attributes; //@metodo get (getAttributes())

    //Costruttori
    
    //@costruttore() 
    public SelrarexObject()
    {
        m_handle = 0;//stabilisco un default
        m_attributes = null;//stabilisco un default
    }
    //@costruttore(int hObject, Attribute[] attributes)
    public SelrarexObject(int hObject, Attribute[] attributes)
    {
        m_handle = hObject;//assegno a m_handle il valore di hObject
        m_attributes = attributes;//assegno alla reference m_attributes il valore di attributes
    }
    
    //METODI "GET"
    
    //@metodo get (getHandle)
    public int getHandle(){return m_handle;}
    //@metodo get (getAttributes)
    public Attribute[] getAttributes(){return m_attributes;}
    
    //METODI DA Externalizable

    //@metodo che permette di "deserializzare" un oggetto di tipo SelrarexObject
    public void readExternal(ObjectInput in) throws ClassNotFoundException, IOException 
    {
        m_handle = in.readInt();
        m_attributes = (Attribute[])in.readObject();
    }
    //@metodo che permette di "serializzare" un oggetto di tipo SelrarexObject
    public void writeExternal(ObjectOutput out) throws IOException 
    {
        out.writeInt(m_handle);
        out.writeObject(m_attributes);
    }
}
