/*
 * Serializes a list of PLU objects into an XML file in the package folder: one PLU element per
 * item, each holding 47 child elements whose tag names match the getters they come from.
 * writeXmlFile first builds the whole DOM tree in memory. It then runs an identity Transformer
 * over the tree to write indented text into a file named from the current restaurant's ID. Each
 * call rebuilds the document from scratch and overwrites the file, so the file reflects only the
 * last list passed in. Errors while writing are printed and not rethrown.
 */
package com.mirilix.androidmenu.service;

import com.mirilix.androidmenu.entity.Global;
import com.mirilix.androidmenu.entity.PLU;
import com.mirilix.androidmenu.tools.Helper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class writeXMLFile {
	/**
	 * The restaurant ID is read through Global.getInstance() only after the tree is built. Its
	 * mobileGroupRestaurant must therefore be set by the time the write step is reached.
	 */
	public void writeXmlFile(List<PLU> lPLUs) {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = null;
			try {
				builder = factory.newDocumentBuilder();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} 

			Document doc = builder.newDocument();
			
			// The document holds exactly one root and one PLU element beneath it for each item
			// in the list.
			Element root = doc.createElement("ArrayOfPLU"); 
			
			// The root is attached to the document once, before the loop, so every PLU element
			// appended to it later is part of the tree that gets written.
			doc.appendChild(root);
			

			// A new PLU element is created for each item inside the loop, and that item's fields
			// are appended into it. Two items give two PLU elements, each holding ID through
			// Courses, in list order.
			Element PLU = null; 
	        // One variable per child tag, each reassigned for every item. Every createElement call
	        // makes a new node, so reusing a variable does not move or overwrite the previous
	        // item's element.
	        Element ID = null, PLUTypeID = null, RItemID = null, Price = null, PriceText=null, AvailableSchemaID=null,DiscountSchemaID=null,
	         PresetDiscountID=null,PosItemID=null,AdditionalPosItemID=null,Thumbnail=null,Photo=null,OptionGroupIDs=null,PortionSizeID=null,
	         Sequence=null,Deliverable=null,minQty=null,maxQty=null,stepQty=null,uom=null,SellByMeasure=null,measure=null,unit=null,Printer1=null,
	         Printer2=null,Printer3=null,Printer4=null,Printer5=null,TimeRequired=null,non_discount=null,AutoAdd=null,AddOnPax=null,EditOnHold=null,
	         Valid=null,InventoryCount=null,InventoryCountAlert=null,ServiceCharge=null,Tax=null,QuickKey=null,hasCourses=null,MembershipPoints=null,
	         cost=null,RCategoryID=null,MaxNoOfOrder=null,TimeSlotID=null,NotShow=null,Courses=null;
	        // A fresh text node is created for every field, since a DOM node can have only one
	        // parent and reusing one node would move it away from the earlier element.
	        Text text=null;
	        
			// An empty list writes only the root. A null list throws
			// NullPointerException from the for-each before any file is written.
			for(PLU plu:lPLUs)
			{
				// The PLU element is appended to the root before its children are filled in. The
				// order of the appends below fixes the order of the tags in the output.
				PLU = doc.createElement("PLU");
				root.appendChild(PLU);
				ID=doc.createElement("ID");
				// Each value goes through String.valueOf, so a numeric getter writes its decimal
				// text, and a getter returning a null object writes the four letters null rather
				// than an empty element.
				text=doc.createTextNode(String.valueOf(plu.getID()));
				ID.appendChild(text);
				PLU.appendChild(ID);
				PLUTypeID=doc.createElement("PLUTypeID");
				text=doc.createTextNode(String.valueOf(plu.getPLUTypeID()));
				PLUTypeID.appendChild(text);
				PLU.appendChild(PLUTypeID);
				RItemID=doc.createElement("RItemID");
				text=doc.createTextNode(String.valueOf(plu.getRItemID()));
				RItemID.appendChild(text);
				PLU.appendChild(RItemID);
				Price=doc.createElement("Price");
				// If getPrice returns a double, a price of 12 is written as 12.0 and 9.5 as 9.5,
				// because String.valueOf keeps the decimal point.
				text=doc.createTextNode(String.valueOf(plu.getPrice()));
				Price.appendChild(text);
				PLU.appendChild(Price);
				PriceText=doc.createElement("PriceText");
				// Text nodes hold raw characters, and the transformer escapes markup in them on
				// output, so a PriceText of A&B is written as A&amp;B.
				text=doc.createTextNode(String.valueOf(plu.getPriceText()));
				PriceText.appendChild(text);
				PLU.appendChild(PriceText);
				AvailableSchemaID=doc.createElement("AvailableSchemaID");
				text=doc.createTextNode(String.valueOf(plu.getAvailableSchemaID()));
				AvailableSchemaID.appendChild(text);
				PLU.appendChild(AvailableSchemaID);
				DiscountSchemaID=doc.createElement("DiscountSchemaID");
				text=doc.createTextNode(String.valueOf(plu.getDiscountSchemaID()));
				DiscountSchemaID.appendChild(text);
				PLU.appendChild(DiscountSchemaID);
				PresetDiscountID=doc.createElement("PresetDiscountID");
				text=doc.createTextNode(String.valueOf(plu.getPresetDiscountID()));
				PresetDiscountID.appendChild(text);
				PLU.appendChild(PresetDiscountID);
				PosItemID=doc.createElement("PosItemID");
				text=doc.createTextNode(String.valueOf(plu.getPosItemID()));
				PosItemID.appendChild(text);
				PLU.appendChild(PosItemID);
				AdditionalPosItemID=doc.createElement("AdditionalPosItemID");
				text=doc.createTextNode(String.valueOf(plu.getAdditionalPosItemID()));
				AdditionalPosItemID.appendChild(text);
				PLU.appendChild(AdditionalPosItemID);
				Thumbnail=doc.createElement("Thumbnail");
				text=doc.createTextNode(String.valueOf(plu.getThumbnail()));
				Thumbnail.appendChild(text);
				PLU.appendChild(Thumbnail);
				Photo=doc.createElement("Photo");
				text=doc.createTextNode(String.valueOf(plu.getPhoto()));
				Photo.appendChild(text);
				PLU.appendChild(Photo);
				OptionGroupIDs=doc.createElement("OptionGroupIDs");
				text=doc.createTextNode(String.valueOf(plu.getOptionGroupIDs()));
				OptionGroupIDs.appendChild(text);
				PLU.appendChild(OptionGroupIDs);
				PortionSizeID=doc.createElement("PortionSizeID");
				text=doc.createTextNode(String.valueOf(plu.getPortionSizeID()));
				PortionSizeID.appendChild(text);
				PLU.appendChild(PortionSizeID);
				Sequence=doc.createElement("Sequence");
				text=doc.createTextNode(String.valueOf(plu.getSequence()));
				Sequence.appendChild(text);
				PLU.appendChild(Sequence);
				Deliverable=doc.createElement("Deliverable");
				text=doc.createTextNode(String.valueOf(plu.getDeliverable()));
				Deliverable.appendChild(text);
				PLU.appendChild(Deliverable);
				minQty=doc.createElement("minQty");
				// Tag names follow the field spelling exactly, lower-case start included, so this
				// element is minQty, not MinQty.
				text=doc.createTextNode(String.valueOf(plu.getminQty()));
				minQty.appendChild(text);
				PLU.appendChild(minQty);
				maxQty=doc.createElement("maxQty");
				text=doc.createTextNode(String.valueOf(plu.getmaxQty()));
				maxQty.appendChild(text);
				PLU.appendChild(maxQty);
				stepQty=doc.createElement("stepQty");
				text=doc.createTextNode(String.valueOf(plu.getstepQty()));
				stepQty.appendChild(text);
				PLU.appendChild(stepQty);
				uom=doc.createElement("uom");
				text=doc.createTextNode(String.valueOf(plu.getuom()));
				uom.appendChild(text);
				PLU.appendChild(uom);
				SellByMeasure=doc.createElement("SellByMeasure");
				text=doc.createTextNode(String.valueOf(plu.getSellByMeasure()));
				SellByMeasure.appendChild(text);
				PLU.appendChild(SellByMeasure);
				measure=doc.createElement("measure");
				text=doc.createTextNode(String.valueOf(plu.getmeasure()));
				measure.appendChild(text);
				PLU.appendChild(measure);
				unit=doc.createElement("unit");
				text=doc.createTextNode(String.valueOf(plu.getunit()));
				unit.appendChild(text);
				PLU.appendChild(unit);
				// The five printer values become five sibling elements, Printer1 to Printer5, in
				// that order.
				Printer1=doc.createElement("Printer1");
				text=doc.createTextNode(String.valueOf(plu.getPrinter1()));
				Printer1.appendChild(text);
				PLU.appendChild(Printer1);
				Printer2=doc.createElement("Printer2");
				text=doc.createTextNode(String.valueOf(plu.getPrinter2()));
				Printer2.appendChild(text);
				PLU.appendChild(Printer2);
				Printer3=doc.createElement("Printer3");
				text=doc.createTextNode(String.valueOf(plu.getPrinter3()));
				Printer3.appendChild(text);
				PLU.appendChild(Printer3);
				Printer4=doc.createElement("Printer4");
				text=doc.createTextNode(String.valueOf(plu.getPrinter4()));
				Printer4.appendChild(text);
				PLU.appendChild(Printer4);
				Printer5=doc.createElement("Printer5");
				text=doc.createTextNode(String.valueOf(plu.getPrinter5()));
				Printer5.appendChild(text);
				PLU.appendChild(Printer5);
				TimeRequired=doc.createElement("TimeRequired");
				text=doc.createTextNode(String.valueOf(plu.getTimeRequired()));
				TimeRequired.appendChild(text);
				PLU.appendChild(TimeRequired);
				// An underscore is a legal character in an XML name, so non_discount is written as
				// a tag unchanged.
				non_discount=doc.createElement("non_discount");
				text=doc.createTextNode(String.valueOf(plu.getnon_discount()));
				non_discount.appendChild(text);
				PLU.appendChild(non_discount);
				AutoAdd=doc.createElement("AutoAdd");
				text=doc.createTextNode(String.valueOf(plu.getAutoAdd()));
				AutoAdd.appendChild(text);
				PLU.appendChild(AutoAdd);
				AddOnPax=doc.createElement("AddOnPax");
				text=doc.createTextNode(String.valueOf(plu.getAddOnPax()));
				AddOnPax.appendChild(text);
				PLU.appendChild(AddOnPax);
				EditOnHold=doc.createElement("EditOnHold");
				text=doc.createTextNode(String.valueOf(plu.getEditOnHold()));
				EditOnHold.appendChild(text);
				PLU.appendChild(EditOnHold);
				Valid=doc.createElement("Valid");
				text=doc.createTextNode(String.valueOf(plu.getValid()));
				Valid.appendChild(text);
				PLU.appendChild(Valid);
				InventoryCount=doc.createElement("InventoryCount");
				text=doc.createTextNode(String.valueOf(plu.getInventoryCount()));
				InventoryCount.appendChild(text);
				PLU.appendChild(InventoryCount);
				InventoryCountAlert=doc.createElement("InventoryCountAlert");
				text=doc.createTextNode(String.valueOf(plu.getInventoryCountAlert()));
				InventoryCountAlert.appendChild(text);
				PLU.appendChild(InventoryCountAlert);
				ServiceCharge=doc.createElement("ServiceCharge");
				text=doc.createTextNode(String.valueOf(plu.getServiceCharge()));
				ServiceCharge.appendChild(text);
				PLU.appendChild(ServiceCharge);
				Tax=doc.createElement("Tax");
				text=doc.createTextNode(String.valueOf(plu.getTax()));
				Tax.appendChild(text);
				PLU.appendChild(Tax);
				QuickKey=doc.createElement("QuickKey");
				text=doc.createTextNode(String.valueOf(plu.getQuickKey()));
				QuickKey.appendChild(text);
				PLU.appendChild(QuickKey);
				hasCourses=doc.createElement("hasCourses");
				text=doc.createTextNode(String.valueOf(plu.gethasCourses()));
				hasCourses.appendChild(text);
				PLU.appendChild(hasCourses);
				MembershipPoints=doc.createElement("MembershipPoints");
				text=doc.createTextNode(String.valueOf(plu.getMembershipPoints()));
				MembershipPoints.appendChild(text);
				PLU.appendChild(MembershipPoints);
				cost=doc.createElement("cost");
				text=doc.createTextNode(String.valueOf(plu.getcost()));
				cost.appendChild(text);
				PLU.appendChild(cost);
				RCategoryID=doc.createElement("RCategoryID");
				text=doc.createTextNode(String.valueOf(plu.getRCategoryID()));
				RCategoryID.appendChild(text);
				PLU.appendChild(RCategoryID);
				MaxNoOfOrder=doc.createElement("MaxNoOfOrder");
				text=doc.createTextNode(String.valueOf(plu.getMaxNoOfOrder()));
				MaxNoOfOrder.appendChild(text);
				PLU.appendChild(MaxNoOfOrder);
				TimeSlotID=doc.createElement("TimeSlotID");
				text=doc.createTextNode(String.valueOf(plu.getTimeSlotID()));
				TimeSlotID.appendChild(text);
				PLU.appendChild(TimeSlotID);
				NotShow=doc.createElement("NotShow");
				text=doc.createTextNode(String.valueOf(plu.getNotShow()));
				NotShow.appendChild(text);
				PLU.appendChild(NotShow);
				Courses=doc.createElement("Courses");
				// Courses is the last child, so every item ends with NotShow followed by Courses.
				// With two items the file holds 94 field elements under two PLU elements.
				text=doc.createTextNode(String.valueOf(plu.getCourses()));
				Courses.appendChild(text);
				PLU.appendChild(Courses);
			}
			
			   //定义Transformer对象，进行变换
		    Transformer transformer;
			try {
				// newTransformer with no stylesheet copies the tree unchanged, applying only the
				// output properties set below.
				transformer = TransformerFactory.newInstance().newTransformer();
				// This sets the encoding named in the XML declaration at the top of the output.
				transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");   
				// The property name is namespace-qualified, and JAXP only requires an error for
				// unsupported properties without a namespace. Where the transformer recognises it,
				// each nesting level is indented by four spaces.
				transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");  
				// The indent amount above only takes effect once INDENT is yes; without it no line
				// breaks or indentation are added between elements.
				transformer.setOutputProperty(OutputKeys.INDENT, "yes");   
				// all done, document has been built
				 DOMSource source = new DOMSource(doc);
				 
				 try {
					 FileWriter fw;
					 // The file name is the restaurant ID followed directly by plu.xml, so an ID
					 // of 12 gives 12plu.xml. FileWriter truncates any existing file of that name.
					 fw = new FileWriter(new File(Helper.getPackageFolder(),Global.getInstance().mobileGroupRestaurant.getRestaurantID() +"plu.xml"));
					 try {
				        StreamResult sr = new StreamResult(fw);   
					
			        // The whole document is written through the writer in this one call. A failure
			        // here can leave the file empty or partly written, since it was already
			        // truncated on open.
			        transformer.transform(source, sr );
					 } finally {
						 // Closing in finally releases the file handle even when transform throws,
						 // and the TransformerException then passes to the outer catch.
						 fw.close();
					 }
					} catch (IOException e) {
					    // Only IOException is caught here, from opening or closing the file;
					    // transformer errors go to the outer handler.
					    e.printStackTrace();
					}
		    
			} catch (TransformerException e) {
				// Configuration and transform errors print only this message, without the
				// exception's details, and the method then returns normally.
				System.out.println ("Error outputting document");
			}
		}
}
